/*
 * Stand-in for android.support.v4.app.ActivityCompat: r7's class lacks requestPermissions, and
 * this class shadows r7's (target/classes comes first), so it holds every member the app calls.
 * Delegates to the platform call; the answer comes back in Activity.onRequestPermissionsResult.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
