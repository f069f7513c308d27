/*
 * Compound view that stacks an image above a label inside a vertical LinearLayout. It inflates its
 * children from a layout, fills them from the android src and text attributes, and passes clicks
 * on the whole view to an optional single listener.
 */
package cn.galnotro.cloud.d002.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;

/**
 * 上图下文字的按钮。布局属性：android:src 图片，android:text 文字
 */
public class ImageTextBtn extends LinearLayout {

    private onImageBtnClickListener listener;

    public ImageTextBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // With this as the root and attaching enabled, the inflated children become direct
        // children of this view, so the lookups below must come after this call.
        LayoutInflater.from(context).inflate(R.layout.image_text_btn, this);
        // 属性id须按升序排列: src < text
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        ((ImageView) findViewById(R.id.image_text_btn_img)).setImageDrawable(a.getDrawable(0));
        ((TextView) findViewById(R.id.image_text_btn_txt)).setText(a.getText(1));
        // The typed array is recycled only after both values have been read from it; reading it
        // afterwards is not allowed.
        a.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are ignored.
                if (listener != null) listener.onImageBtnClick();
            }
        });
    }

    /**
     * Setting a new listener replaces the old one, and passing null turns the callback off.
     */
    public void setOnImageBtnClickListener(onImageBtnClickListener listener) {
        this.listener = listener;
    }

    public interface onImageBtnClickListener {
        void onImageBtnClick();
    }
}
