/*
 * Shows a confirm dialog with an optional title, a message, and ok and cancel views; its position
 * and dimming can be changed after creation. The constructor inflates and binds the views.
 * getInstance copies the gravity and dim defaults into the window and stretches it to full width.
 * Cancel gets no built-in action here, so callers supply both click handlers.
 */
package cn.galnotro.cloud.d002.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class CustomConfirm extends Dialog {

    @Bind(R.id.custom_confirm_contant_ll)
    LinearLayout contantLl;
    @Bind(R.id.custom_confirm_title)
    TextView title;
    @Bind(R.id.custom_line)
    View line;
    @Bind(R.id.custom_confirm_text)
    protected TextView confirmText;

    @Bind(R.id.btn_confirm_ok)
    protected TextView btnConfirmOk;

    @Bind(R.id.btn_confirm_cancel)
    protected TextView btnConfirmCancel;

    @Bind(R.id.custom_confirm_panel)
    protected LinearLayout confirmPanel;

    /**
     * Defaults read by getInstance; the setters below keep each field and the window attributes in
     * step.
     */
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.6f;

    public CustomConfirm(Context context) {
        super(context, R.style.galnotro_dialog);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.custom_confirm);
        ButterKnife.bind(this);
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Stores the value and writes it straight into the window's layout parameters, so it overrides
     * what getInstance applied.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = this.gravity;
        getWindow().setAttributes(lp);
    }

    public void setConfirmOk(View.OnClickListener onClickListener) {
        this.btnConfirmOk.setOnClickListener(onClickListener);
    }

    public void setConfirmCancel(View.OnClickListener onClickListener) {
        this.btnConfirmCancel.setOnClickListener(onClickListener);
    }

    public float getDimAmount() {
        return dimAmount;
    }

    /**
     * Android reads dimAmount on a scale from 0, no dimming, to 1, fully dark; the value is stored
     * and pushed to the window at once.
     */
    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = this.dimAmount;
        getWindow().setAttributes(lp);
    }

    public void setConfirmText(CharSequence text) {
        this.confirmText.setText(text);
    }

    public void setBackground(int resid) {
        this.confirmPanel.setBackgroundResource(resid);
    }

    public static synchronized CustomConfirm getInstance(Context context) {
        CustomConfirm confirm = new CustomConfirm(context);

        WindowManager.LayoutParams lp = confirm.getWindow().getAttributes();
        lp.gravity = confirm.getGravity();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = confirm.getDimAmount();

        confirm.getWindow().setAttributes(lp);

        return confirm;
    }


    @Override
    public void show() {
        // Shows only when hidden, so repeated calls leave an open dialog as it is.
        if (!super.isShowing())
            super.show();
    }

    @Override
    public void dismiss() {
        // Likewise dismisses only a dialog that is showing.
        if (super.isShowing())
            super.dismiss();
    }

    public void setOkBtnText(String okBtnText) {
        btnConfirmOk.setText(okBtnText);
    }

    public void setCancelBtnText(String cancelBtnText) {
        btnConfirmCancel.setText(cancelBtnText);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // This overload takes a String; a CharSequence that is not a String resolves to Dialog's
        // own setTitle and leaves this title view unchanged. The title and its separator line are
        // revealed together.
        this.title.setText(title);
        this.title.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏分隔线
     */
    public void setLineGone(boolean gone) {
        // Padding is in pixels, in left, top, right, bottom order; hiding the line drops the top
        // padding from 30 to 0.
        if (gone) {
            line.setVisibility(View.GONE);
            contantLl.setPadding(30, 0, 30, 30);
        } else {
            line.setVisibility(View.VISIBLE);
            contantLl.setPadding(30, 30, 30, 30);
        }
    }

    /**
     * 文字位置
     */
    public void setTextGravity(int gravity) {
        // Takes Gravity flags, for example Gravity.CENTER, and applies them to the message text
        // only.
        confirmText.setGravity(gravity);

    }
}
