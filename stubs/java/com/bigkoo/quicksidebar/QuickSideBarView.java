/*
 * Stand-in for com.bigkoo.quicksidebar.QuickSideBarView (QuickSideBar, not served): a column of
 * letters, centred vertically, one per ITEM_HEIGHT_DP; touching or sliding over it reports the
 * letter under the finger (with its index and the y of its centre) and the touch start/end.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

public class QuickSideBarView extends View {

    private static final int ITEM_HEIGHT_DP = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<String> letters = new ArrayList<>();
    private OnQuickSideBarTouchListener listener;
    private int choose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        // The layout's styled attributes are not read here, so letter colours, sizes and item
        // height stay fixed; the library takes them from those attributes.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = ITEM_HEIGHT_DP * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float top() {
        return (getHeight() - letters.size() * itemHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.BLACK : Color.GRAY);
            canvas.drawText(letters.get(i), getWidth() / 2f, top() + (i + 0.75f) * itemHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) Math.floor((event.getY() - top()) / itemHeight);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onLetterTouching(true);
                }
                if (index != choose && index >= 0 && index < letters.size()) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(index), index, top() + (index + 0.5f) * itemHeight);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
