/*
 * Stand-in for Base64Util of Alibaba's AMS common SDK (not served by any registry).
 */
package com.alibaba.sdk.android.ams.common.util;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
