/*
 * Adds a 1 dp gap to the right and bottom of every grid item, so the gaps appear as divider lines.
 */
package cn.galnotro.cloud.d002.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import cn.galnotro.cloud.d002.util.DimenUtils;

/**
 * 网格分割线：每一项的右边和下边留出 1dp
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerSize;

    public DividerGridItemDecoration(Context context) {
        // Converted once at construction: 1 dp is 3 px at density 3 and 2 px at density 1.5 after
        // rounding.
        dividerSize = DimenUtils.dip2px(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Every item gets the same offset, whatever its position, so the last column and last row
        // also get a gap on the outside edge.
        outRect.set(0, 0, dividerSize, dividerSize);
    }
}
