/*
 * Wraps an Android Dialog whose content layout holds a LinearLayout panel that takes
 * caller-supplied views, padding, margins and background. The constructor applies the dialog
 * style, removes the title, sets the content layout and binds customPanel, and every panel method
 * relies on that binding. Gravity, dim amount and fractional margins go into the window's
 * LayoutParams. The per-side margin setters instead edit the panel's FrameLayout params.
 * getInstance builds a dialog and writes the default gravity and dim into its window.
 */
package cn.galnotro.cloud.d002.custom;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;

public class CustomDialogFrame extends Dialog {

    @Bind(R.id.customPanel)protected LinearLayout customPanel;

    /**
     * Cached window gravity, centred by default; it reaches the window only through getInstance or
     * setGravity.
     */
    private int gravity=Gravity.CENTER;
    public int getGravity() {
        return gravity;
    }
    public void setGravity(int gravity) {
        this.gravity = gravity;
        // The attributes are read, edited and passed back, because setAttributes is the call that
        // makes the window apply the change.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity=gravity;
        getWindow().setAttributes(lp);
    }
    public void setMargin(int left,int top,int right,int bottom){
        // The cast throws ClassCastException unless customPanel's parent is a FrameLayout.
        // setLayoutParams reapplies the params so the new margins are laid out.
        FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) customPanel.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        customPanel.setLayoutParams(lp);
    }
    public void setMarginLeft(int left){
        FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) customPanel.getLayoutParams();
        lp.leftMargin=left;
        customPanel.setLayoutParams(lp);
    }
    public void setMarginTop(int top){
        FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) customPanel.getLayoutParams();
        lp.topMargin=top;
        customPanel.setLayoutParams(lp);
    }
    public void setMarginRight(int right){
        FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) customPanel.getLayoutParams();
        lp.rightMargin=right;
        customPanel.setLayoutParams(lp);
    }
    public void setMarginBottom(int bottom){
        FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) customPanel.getLayoutParams();
        lp.bottomMargin=bottom;
        customPanel.setLayoutParams(lp);
    }

    /**
     * Default dim behind the dialog, from 0 for none to 1 for fully dark; it is only cached until
     * getInstance or setDimAmount writes it.
     */
    private float dimAmount=0.6f;
    public float getDimAmount() {
        return dimAmount;
    }
    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount =dimAmount;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置窗口的水平和垂直边距(像素,按屏幕宽高换成比例),只有大于0的值才会生效
     */
    public void setMargin(int horizontalMargin,int verticalMargin){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Pixels become a fraction of the screen size: 108 px on a 1080-px-wide screen gives 0.1.
        if(horizontalMargin>0)lp.horizontalMargin=(float)horizontalMargin/dm.widthPixels;
        if(verticalMargin>0)lp.verticalMargin =(float)verticalMargin/dm.heightPixels;
        getWindow().setAttributes(lp);
    }
    public void setPadding(int left, int top, int right, int bottom) {
        customPanel.setPadding(left,top,right,bottom);
    }
    /**
     * Views are appended rather than replaced, so calling this twice leaves both views in the
     * panel.
     */
    public void setView(View view){
        if(view!=null){
            customPanel.addView(view);
        }
    }

    public void setView(View view, LinearLayout.LayoutParams layoutParams){
        if(view!=null){
            customPanel.addView(view,layoutParams);
        }
    }

    public void setBackgroundResource(int resid) {
        customPanel.setBackgroundResource(resid);
    }

    public void setBackgroundColor(int color) {
        customPanel.setBackgroundColor(color);
    }

    public CustomDialogFrame(Context context) {
        super(context,R.style.galnotro_dialog);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before ButterKnife.bind, or customPanel cannot be found.
        super.setContentView(R.layout.custom_dialog_frame);
        ButterKnife.bind(this);
    }
    /**
     * The method is synchronized, yet each call still returns a new dialog rather than a shared
     * one.
     */
    public synchronized static CustomDialogFrame getInstance(Context context){
        CustomDialogFrame dialog=new CustomDialogFrame(context);
        WindowManager.LayoutParams lp= dialog.getWindow().getAttributes();
        lp.gravity=dialog.getGravity();
        lp.dimAmount=dialog.getDimAmount();
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
    @Override
    public void show() {
        // The guard turns repeated show calls into no-ops while the dialog is already visible.
        if(!isShowing())super.show();
    }
}
