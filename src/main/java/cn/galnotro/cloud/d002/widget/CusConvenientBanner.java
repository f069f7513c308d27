/*
 * Extends the carousel banner so that, after setParentView supplies an enclosing container, each
 * touch event other than ACTION_UP asks that container not to intercept. Swipes on the banner then
 * stay with it instead of being taken by a scrolling parent. All three touch hooks repeat the same
 * check and then defer to the base behavior.
 */
package cn.galnotro.cloud.d002.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * 轮播控件
 */
public class CusConvenientBanner<T> extends ConvenientBanner {

    /**
     * Stays null until setParentView is called, and while null every override acts exactly like
     * the base banner.
     */
    private ViewGroup mView;
    public void setParentView(ViewGroup view) {
        this.mView = view;
    }

    public CusConvenientBanner(Context context) {
        super(context);
    }

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The request lasts only for the current gesture, because Android clears it at the next
        // ACTION_DOWN, so it is renewed on every event.
        if (mView != null && ev.getAction() != MotionEvent.ACTION_UP) {
            mView.requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same request as in dispatchTouchEvent, repeated for events that reach this view's own
        // handler.
        if (mView != null && event.getAction() != MotionEvent.ACTION_UP) {
            mView.requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Repeated again on the intercept path.
        if (mView != null && ev.getAction() != MotionEvent.ACTION_UP) {
            mView.requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(ev);
    }
}
