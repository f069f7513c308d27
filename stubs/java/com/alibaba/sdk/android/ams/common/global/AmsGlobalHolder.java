/*
 * Stand-in for AmsGlobalHolder of Alibaba's AMS common SDK (not served by any registry):
 * the app context and the settings the bundled mobile-SDK parts read. The config URL points
 * at the backend stand-in (reached through the JVM proxy setting).
 */
package com.alibaba.sdk.android.ams.common.global;

import android.content.Context;

public class AmsGlobalHolder {

    public enum Platform {
        MPS(1);

        private final int platformCode;

        Platform(int platformCode) {
            this.platformCode = platformCode;
        }

        public int getPlatformCode() {
            return platformCode;
        }
    }

    private static final String CONFIG_URL = "http://cloud.example/d002/api/ams/config.json";
    private static Context context;

    public static void setAndroidAppContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getAndroidAppContext() {
        return context;
    }

    public static Platform getPlatform() {
        return Platform.MPS;
    }

    public static String getConfigUrl() {
        return CONFIG_URL;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getEnvironment() {
        return "online";
    }
}
