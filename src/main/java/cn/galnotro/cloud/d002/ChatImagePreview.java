/*
 * ImageView subclass for chat image previews with no behavior of its own; its two constructors
 * allow creating it from code or from layout XML.
 */
package cn.galnotro.cloud.d002;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天图片预览控件
 */
public class ChatImagePreview extends ImageView {

    public ChatImagePreview(Context context) {
        super(context);
    }

    public ChatImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
