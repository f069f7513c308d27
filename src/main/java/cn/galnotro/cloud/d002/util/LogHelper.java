/*
 * Sends debug, verbose and error messages to the Android log under one fixed tag, so all of this
 * code's output can be filtered together.
 */
package cn.galnotro.cloud.d002.util;

import android.util.Log;

public class LogHelper {

    private static final String TAG = "d002";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
