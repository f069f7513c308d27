/*
 * Stand-in for SignUtil of Alibaba's AMS common SDK (not served by any registry): adds a
 * timestamp and sign = MD5(sorted "key=value" pairs joined by "&" + app secret) to the parameters.
 */
package com.alibaba.sdk.android.ams.common.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /** The app secret (the real SDK keeps it in its security box). */
    private static final String APP_SECRET = "d002-secret";

    public static Map<String, String> generateRequestParameters(Map<String, String> params) throws Exception {
        Map<String, String> signed = new TreeMap<String, String>(params);
        signed.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((sb + APP_SECRET).getBytes("utf-8"))) {
            sign.append(String.format("%02x", b));
        }
        signed.put("sign", sign.toString());
        return signed;
    }
}
