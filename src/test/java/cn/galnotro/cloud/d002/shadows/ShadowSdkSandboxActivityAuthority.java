package cn.galnotro.cloud.d002.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host gap of Robolectric 4.18.1 on SDK 35: LocalActivityManager (IndexActivity's tabs) asks this
 * authority, which has no system context here. No app intent is an SDK sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Both arguments are ignored; every intent answers false, so no tab start is treated as an
        // SDK sandbox activity.
        return false;
    }
}
