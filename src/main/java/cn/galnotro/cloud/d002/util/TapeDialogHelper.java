/*
 * Builds a dialog in code that shows a large countdown text above a smaller tip line, and offers
 * methods that change the countdown or switch the tip between slide-to-cancel, too-short and
 * release-to-cancel messages while the dialog stays open.
 */
package cn.galnotro.cloud.d002.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 录音时的倒计时提示框
 */
public class TapeDialogHelper extends Dialog {

    private TextView timeText;
    private TextView tipText;

    private TapeDialogHelper(Context context, String time) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        // The color is black with alpha 0xaa, which makes the panel partly see-through.
        layout.setBackgroundColor(0xaa000000);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(40);
        timeText.setText(time);
        tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        layout.addView(timeText);
        layout.addView(tipText);
        setContentView(layout);
        // A transparent window background leaves only the dark panel visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it, so only code can dismiss it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param time   显示的秒数
     * @param second 最长录音秒数
     */
    public static TapeDialogHelper getInstance(Context context, String time, int second) {
        // Each call creates a new dialog, so callers keep the returned object to update or dismiss
        // it later.
        return new TapeDialogHelper(context, time);
    }

    /**
     * Resets the tip to the slide-up prompt every time, which clears any cancel message left by an
     * earlier show.
     */
    public void show(String time) {
        timeText.setText(time);
        tipText.setText("手指上滑，取消发送");
        show();
    }

    /**
     * Changes only the countdown text and leaves the tip and visibility as they are.
     */
    public void setText(String time) {
        timeText.setText(time);
    }

    /**
     * 录音时间太短
     */
    public void shortCancel() {
        // Only the tip changes here; dismissing the dialog is up to the caller.
        tipText.setText("录音时间太短");
    }

    /**
     * 上滑取消
     */
    public void upSlideCancel() {
        tipText.setText("松开手指，取消发送");
    }
}
