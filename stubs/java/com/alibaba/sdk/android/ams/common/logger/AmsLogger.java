/*
 * Stand-in for AmsLogger of Alibaba's AMS common SDK (not served by any registry):
 * a tagged logger writing to android.util.Log.
 */
package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

public class AmsLogger {

    private final String tag;

    private AmsLogger(String tag) {
        this.tag = tag;
    }

    public static AmsLogger getLogger(String tag) {
        return new AmsLogger(tag);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void e(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public void w(String msg) {
        Log.w(tag, msg);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }
}
