/*
 * Stand-in for com.bigkoo.quicksidebar.QuickSideBarTipsView (QuickSideBar, not served): a text
 * bubble showing the letter touched on the QuickSideBarView, moved to that letter's height.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class QuickSideBarTipsView extends TextView {

    public QuickSideBarTipsView(Context context) {
        super(context);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text, int position, float y) {
        setText(text);
        setTranslationY(y - getHeight() / 2f);
    }
}
