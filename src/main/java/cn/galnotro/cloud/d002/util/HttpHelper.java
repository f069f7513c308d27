/*
 * Blocking and callback HTTP helpers over one shared OkHttpClient: fetch text, post an empty or
 * JSON body, or save a download to the cache directory. The blocking text calls build a Request,
 * copy any caller headers onto it through addHeader, and pass it to execute. execute turns a
 * non-2xx status or a thrown exception into the string "error" after logging it, so callers
 * compare the result with "error" and never see an exception. downLoadFile runs its own call
 * because it streams bytes to a file instead of reading a string.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class HttpHelper {

    /**
     * The charset makes OkHttp encode the JSON text as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every call here, so all requests share its connection pool and settings.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GET请求，失败返回"error"
     */
    public static String get(String url, Map<String, String> header) {
        return execute(addHeader(new Request.Builder().url(url), header).build());
    }

    /**
     * GET请求(异步)
     */
    public static void get(String url, Callback callback) {
        // No headers are added, and the callback runs on an OkHttp worker thread, not the main
        // thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /**
     * POST请求，参数已在url中，失败返回"error"
     */
    public static String postString(String url, Map<String, String> header) {
        // OkHttp needs a body for a POST, so an empty text body is sent and all parameters travel
        // in the URL.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), "");
        return execute(addHeader(new Request.Builder().url(url), header).post(body).build());
    }

    /**
     * POST请求，参数以json提交，失败返回"error"
     */
    public static String postJson(String url, Map<String, Object> data) {
        try {
            // A serialization failure lands in the catch below and gives "error", the same as a
            // failed request; caller headers are never sent on this path.
            RequestBody body = RequestBody.create(JSON, new ObjectMapper().writeValueAsString(data));
            return execute(new Request.Builder().url(url).post(body).build());
        } catch (Exception e) {
            LogHelper.e("postJson:" + e.getMessage());
            return "error";
        }
    }

    /**
     * 下载文件到缓存目录，失败返回null
     */
    public static File downLoadFile(Context context, String url) {
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            // The body of a non-2xx response is closed so the connection is released, and no file
            // is written.
            if (!response.isSuccessful()) {
                response.body().close();
                return null;
            }
            File file = new File(context.getCacheDir(), url.substring(url.lastIndexOf("/") + 1));
            // Both streams close when the block ends, even on a throw; the exception then reaches
            // the outer catch and null is returned.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            return file;
        } catch (Exception e) {
            LogHelper.e("downLoadFile:" + e.getMessage());
            return null;
        }
    }

    private static Request.Builder addHeader(Request.Builder builder, Map<String, String> header) {
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    private static String execute(Request request) {
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it.
                return response.body().string();
            }
            response.body().close();
            LogHelper.e(request.urlString() + " 返回 " + response.code());
        } catch (Exception e) {
            LogHelper.e(request.urlString() + " " + e.getMessage());
        }
        return "error";
    }
}
