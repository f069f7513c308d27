/*
 * Stand-in for com.lzy.ui.PullZoomView (not served by any registry): a plain ScrollView that
 * keeps the zoom settings the app gives it; the Me tab's layout has no zoom or header view to
 * apply them to.
 */
package com.lzy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullZoomView extends ScrollView {

    private boolean isParallax = true;
    private boolean isZoomEnable = true;
    private float sensitive = 1.5f;
    private int zoomTime = 500;

    public PullZoomView(Context context) {
        super(context);
    }

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored only; the library applies these to its header's zoom.
     */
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
}
