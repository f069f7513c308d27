/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, not served):
 * tells the RecyclerView stand-in to lay its items out one per row, top to bottom.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
