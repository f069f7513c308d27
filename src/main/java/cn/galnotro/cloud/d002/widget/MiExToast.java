/*
 * Shows one image stretched over the whole screen as a toast: the constructor puts a FIT_XY
 * ImageView into a Toast with FILL gravity, and setDuration applies only to shows that follow it.
 */
package cn.galnotro.cloud.d002.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 首次进入页面时覆盖全屏的引导图
 */
public class MiExToast {

    private Toast toast;

    public MiExToast(Context context, int res) {
        ImageView image = new ImageView(context);
        image.setImageResource(res);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        toast = new Toast(context);
        toast.setView(image);
        toast.setGravity(Gravity.FILL, 0, 0);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void show() {
        toast.show();
    }
}
