/*
 * Stand-in for com.lzy.ui.PullZoomView (not served by any registry): a ScrollView. Pulled down
 * while at the top, the child tagged "zoom" grows by the pull divided by the sensitivity and
 * springs back over zoomTime ms on release; with parallax on, the child tagged "header" scrolls
 * at half speed. Without such tagged children it is a plain ScrollView.
 */
package com.lzy.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullZoomView extends ScrollView {

    private boolean isParallax = true;
    private boolean isZoomEnable = true;
    private float sensitive = 1.5f;
    private int zoomTime = 500;
    private View zoomView;
    private View headerView;
    private int zoomHeight;
    private float downY = -1;

    public PullZoomView(Context context) {
        super(context);
    }

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        this.isZoomEnable = isZoomEnable;
    }

    public void setSensitive(float sensitive) {
        this.sensitive = sensitive;
    }

    public void setZoomTime(int zoomTime) {
        this.zoomTime = zoomTime;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        zoomView = findViewWithTag("zoom");
        headerView = findViewWithTag("header");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isZoomEnable && zoomView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (downY < 0) {
                            downY = ev.getY();
                            zoomHeight = zoomView.getHeight();
                        }
                        float pull = (ev.getY() - downY) / sensitive;
                        if (pull > 0) {
                            setZoomHeight(zoomHeight + (int) pull);
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (downY >= 0) {
                        downY = -1;
                        ValueAnimator back = ValueAnimator.ofInt(zoomView.getHeight(), zoomHeight).setDuration(zoomTime);
                        back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setZoomHeight((Integer) animation.getAnimatedValue());
                            }
                        });
                        back.start();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.height = height;
        zoomView.setLayoutParams(params);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (isParallax && headerView != null) {
            headerView.setTranslationY(t / 2f);
        }
    }
}
