/*
 * Builds a title bar by inflating the title_view layout into this LinearLayout. It then fills the
 * title, right-side image and right-side text from the view's XML attributes, and hides each
 * right-side view that got no value. Clicks on the left image, right image and right text go to
 * three separate listener interfaces, and the public setters change text and visibility after
 * construction.
 */
package cn.galnotro.cloud.d002.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;

/**
 * 标题栏：左侧返回图片、标题、右侧图片、右侧文字。
 * 布局属性：android:text 标题，android:src 右侧图片，android:hint 右侧文字
 */
public class TitleView extends LinearLayout {

    private ImageView leftImg;
    private TextView title;
    private ImageView rightImg;
    private TextView rightTxt;

    private OnTitleViewLeftClickListener leftListener;
    private OnTitleViewRightClickListener rightListener;
    private OnTitleViewRightTextClickListener rightTextListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_view, this);
        leftImg = (ImageView) findViewById(R.id.title_view_left_img);
        title = (TextView) findViewById(R.id.title_view_title);
        rightImg = (ImageView) findViewById(R.id.title_view_right_img);
        rightTxt = (TextView) findViewById(R.id.title_view_right_txt);

        // 属性id须按升序排列: src < text < hint
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text, android.R.attr.hint});
        // getDrawable(0), getText(1) and getText(2) read src, text and hint by their place in the
        // array just passed, not by attribute id.
        Drawable rightDrawable = a.getDrawable(0);
        title.setText(a.getText(1));
        CharSequence right = a.getText(2);
        // recycle hands the array back for reuse, so every value is read out before this line and
        // the array is not touched after it.
        a.recycle();
        rightImg.setImageDrawable(rightDrawable);
        // Without an android:src the right image is GONE, so it takes no room in the bar.
        rightImg.setVisibility(rightDrawable == null ? View.GONE : View.VISIBLE);
        rightTxt.setText(right);
        // isEmpty treats a missing hint (null) and an empty one alike, so either hides the right
        // text.
        rightTxt.setVisibility(TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);

        // Each handler reads its listener field at click time, so a listener set after
        // construction takes effect, and while the field is null the click does nothing.
        leftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) leftListener.onTitleViewLeftClick();
            }
        });
        rightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) rightListener.onTitleViewRightClick();
            }
        });
        rightTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightTextListener != null) rightTextListener.onTitleViewRightTextClick();
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Unlike the constructor, this shows the text view even when text is empty or null.
     */
    public void setRightTxt(String text) {
        rightTxt.setText(text);
        rightTxt.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the view's space while GONE in setRightTxtGone drops it; passing false makes
     * the view VISIBLE in both methods.
     */
    public void setRightTxtInvisibie(boolean invisible) {
        rightTxt.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public void setRightTxtGone(boolean gone) {
        rightTxt.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setRightImgInvisibie(boolean invisible) {
        rightImg.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public void setLeftImgInVisiable(boolean invisible) {
        leftImg.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public void setLeftListener(OnTitleViewLeftClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightListener(OnTitleViewRightClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setRightTextListener(OnTitleViewRightTextClickListener rightTextListener) {
        this.rightTextListener = rightTextListener;
    }

    public interface OnTitleViewLeftClickListener {
        void onTitleViewLeftClick();
    }

    public interface OnTitleViewRightClickListener {
        void onTitleViewRightClick();
    }

    public interface OnTitleViewRightTextClickListener {
        void onTitleViewRightTextClick();
    }
}
