/*
 * Shows a toast on the given context, either briefly or for the longer system duration.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
