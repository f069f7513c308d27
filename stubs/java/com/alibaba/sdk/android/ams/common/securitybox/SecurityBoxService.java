/*
 * Stand-in for SecurityBoxService of Alibaba's AMS common SDK (not served by any registry):
 * the app key, and keys (mps device id, sid) kept in the app's private preferences.
 */
package com.alibaba.sdk.android.ams.common.securitybox;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurityBoxService {

    /** The app's AMS key (the real SDK reads it from its security image). */
    private static final String APP_KEY = "d002-android";

    private final SharedPreferences prefs;

    SecurityBoxService(Context context) {
        prefs = context.getSharedPreferences("ams_security_box", Context.MODE_PRIVATE);
    }

    public String getAppKey() {
        return APP_KEY;
    }

    public void storeMpsDeviceId(String deviceId) {
        writeKey("mps_device_id", deviceId);
    }

    public void writeKey(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String readKey(String key) {
        return prefs.getString(key, null);
    }
}
