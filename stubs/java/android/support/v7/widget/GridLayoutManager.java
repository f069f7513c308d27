/*
 * Stand-in for android.support.v7.widget.GridLayoutManager (recyclerview-v7, not served):
 * tells the RecyclerView stand-in to lay its items out spanCount to a row, in equal columns.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // A span count below 1 is kept here, whereas the support library throws
        // IllegalArgumentException for it.
        this.spanCount = spanCount;
    }

    @Override
    int spanCount() {
        return spanCount;
    }
}
