/*
 * Stand-in for android.support.v4.content.ContextCompat (support-v4 r7 has none): the runtime
 * permission check, delegating to the platform call.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Unlike the support library, which throws IllegalArgumentException for a null permission,
        // this stub does no null check.
        return context.checkSelfPermission(permission);
    }
}
