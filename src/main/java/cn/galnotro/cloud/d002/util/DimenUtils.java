/*
 * Converts density-independent pixels to physical pixels using the device's display density.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;

public class DimenUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: with density 1.5, 3 dp gives
        // 4.5 + 0.5 = 5 px, and 1 dp gives 1.5 + 0.5 = 2 px.
        return (int) (dip * scale + 0.5f);
    }
}
