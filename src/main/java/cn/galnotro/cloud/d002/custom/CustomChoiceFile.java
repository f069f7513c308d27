/*
 * Shows a bottom-anchored dialog with take, select and cancel buttons. The constructor inflates
 * the layout, binds the buttons and makes cancel dismiss the dialog. getInstance sizes and places
 * the window, and callers plug in the take and select actions through the two setters.
 */
package cn.galnotro.cloud.d002.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.util.UIHelper;

public class CustomChoiceFile extends Dialog {

    @Bind(R.id.btn_take)
    protected Button btnTake;
    @Bind(R.id.btn_select)
    protected Button btnSelect;
    @Bind(R.id.btn_cancel)
    protected Button btnCancel;


    public CustomChoiceFile(Context context) {
        super(context, R.style.galnotro_dialog);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.custom_choice_file);
        // Runs after setContentView so the buttons can be found; the cancel listener below relies
        // on btnCancel already being set.
        ButterKnife.bind(this);

        // 初始化取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomChoiceFile.this.isShowing())
                    CustomChoiceFile.this.dismiss();
            }
        });
    }

    public void setTakeEvent(View.OnClickListener onClickListener) {
        this.btnTake.setOnClickListener(onClickListener);
    }

    public void setSelectEvent(View.OnClickListener onClickListener) {
        this.btnSelect.setOnClickListener(onClickListener);

    }

    /**
     * Returns a fresh, cancelable dialog on each call, anchored to the bottom, with 0.6 dimming
     * and UIHelper's screen width.
     */
    public static synchronized CustomChoiceFile getInstance(Context context) {
        CustomChoiceFile customChoiceFile = new CustomChoiceFile(context);
        customChoiceFile.setCancelable(true);
        WindowManager.LayoutParams lp = customChoiceFile.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.6f;
        lp.width = UIHelper.getInstance().getScreenWidth();
        customChoiceFile.getWindow().setAttributes(lp);
        return customChoiceFile;
    }


    @Override
    public void show() {
        // An open dialog is dismissed before being shown again.
        if (this.isShowing()) {
            this.dismiss();
        }
        super.show();
    }
}
