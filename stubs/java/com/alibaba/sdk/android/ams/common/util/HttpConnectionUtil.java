/*
 * Stand-in for HttpConnectionUtil of Alibaba's AMS common SDK (not served by any registry):
 * opens a connection sending the parameters form-encoded, and reads a 200 answer.
 */
package com.alibaba.sdk.android.ams.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpConnectionUtil {

    public static HttpURLConnection openConnection(String url, Map<String, String> params, String method) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "utf-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "utf-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("utf-8"));
            out.close();
            return conn;
        } catch (IOException e) {
            return null;
        }
    }

    public static String readContent(HttpURLConnection conn) throws IOException {
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("utf-8");
    }
}
