/*
 * Status bar helpers: setting its color where the platform allows, and sizing a placeholder view
 * to the status bar height so that content drawn below it clears the bar.
 */
package cn.galnotro.cloud.d002.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarCompat {

    /**
     * 设置状态栏颜色
     */
    public static void compat(Activity activity, int statusColor) {
        // Window.setStatusBarColor exists only from Lollipop, API 21, so on older versions the
        // call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusColor);
        }
    }

    /**
     * 把占位View的高度设为状态栏高度，让内容呈现在状态栏下方
     */
    public static void setStatusBarHeight(Activity activity, View topView) {
        // Only from KitKat on is the height applied; on older versions the view keeps its height.
        // The view must already have layout params, for example from inflation with a parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = topView.getLayoutParams();
            params.height = getStatusBarHeight(activity);
            topView.setLayoutParams(params);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A resource id of 0 means the system dimension was not found, and the height is then
        // reported as 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
