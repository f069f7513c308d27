/*
 * Shows a bottom-anchored dialog with a title and sure and cancel buttons. The constructor
 * inflates the layout, binds the three views with ButterKnife and gives cancel a default dismiss
 * action. getInstance then sets the window placement, and callers attach their own handlers
 * through the setters.
 */
package cn.galnotro.cloud.d002.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.util.UIHelper;

public class BottonDialog extends Dialog {

    @Bind(R.id.bottom_dialog_btn_title)
    protected TextView dialogTitle;

    @Bind(R.id.bottom_dialog_btn_sure)
    protected Button btnSure;

    @Bind(R.id.bottom_dialog_btn_cancel)
    protected Button btnCancel;

    public BottonDialog(Context context) {
        super(context, R.style.galnotro_dialog);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.bottom_dialog);
        // Must follow setContentView because binding looks the views up in the dialog's content;
        // the cancel listener below needs btnCancel already bound.
        ButterKnife.bind(this);

        // 初始化取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BottonDialog.this.isShowing())
                    BottonDialog.this.dismiss();
            }
        });
    }

    public void setDialogTitle(String title){
        this.dialogTitle.setText(title);
    }


    public void setSureEvent(View.OnClickListener onClickListener){
        this.btnSure.setOnClickListener(onClickListener);
    }

    /**
     * setOnClickListener replaces the current listener, so passing one here removes the default
     * dismiss on cancel unless the new one dismisses too.
     */
    public void setCancelEvent(View.OnClickListener onClickListener){
        this.btnCancel.setOnClickListener(onClickListener);
    }


    /**
     * Builds a new dialog on every call: cancelable, pinned to the bottom, dimming what lies
     * behind to 0.6, and as wide as UIHelper's screen width.
     */
    public static synchronized BottonDialog getInstance(Context context) {
        BottonDialog bottomDialog = new BottonDialog(context);
        bottomDialog.setCancelable(true);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.6f;
        lp.width = UIHelper.getInstance().getScreenWidth();
        bottomDialog.getWindow().setAttributes(lp);
        return bottomDialog;
    }


    @Override
    public void show() {
        // An open dialog is dismissed first, so a second call closes and reopens it.
        if(this.isShowing()){
            this.dismiss();
        }
        super.show();
    }
}
