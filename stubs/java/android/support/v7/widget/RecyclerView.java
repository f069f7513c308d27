/*
 * Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7, not served by any
 * registry), with its Adapter, ViewHolder, LayoutManager and ItemDecoration: a ScrollView holding
 * one row per item (LinearLayoutManager) or rows of spanCount cells (GridLayoutManager). The
 * adapter creates one holder per item and binds it; notifyDataSetChanged rebinds the holders
 * (a new one only where the view type changed) and lays the rows out again. As in the real view,
 * binding happens at the next layout pass (a post), not inside the call that asks for it.
 * An ItemDecoration's getItemOffsets become margins around the item.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's RecyclerView, which extends ViewGroup and creates and binds holders only
 * for the items in view, reusing them as the list scrolls, this class keeps a holder for every
 * item and binds them all on each fill, so bind cost grows with the item count.
 */
public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestFill();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        holders.clear();
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        requestFill();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestFill();
    }

    /** Scrolls so that the row of the item at this position is at the top (or as far as it goes). */
    public void scrollToPosition(final int position) {
        // With no layout manager set, this posted runnable throws a NullPointerException on
        // spanCount, where the library's scrollToPosition only logs an error and returns.
        post(new Runnable() {
            @Override
            public void run() {
                int row = position / layoutManager.spanCount();
                if (row >= 0 && row < rows.getChildCount()) {
                    scrollTo(0, rows.getChildAt(row).getTop());
                }
            }
        });
    }

    private boolean fillPending;

    private void requestFill() {
        if (fillPending) return;
        fillPending = true;
        post(new Runnable() {
            @Override
            public void run() {
                fillPending = false;
                fill();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        for (ViewHolder holder : holders) {
            ViewGroup parent = (ViewGroup) holder.itemView.getParent();
            if (parent != null) {
                parent.removeView(holder.itemView);
            }
        }
        rows.removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int span = layoutManager.spanCount();
        int count = adapter.getItemCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.itemViewType != type) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
                ViewGroup.LayoutParams own = holder.itemView.getLayoutParams();
                holder.params = own instanceof MarginLayoutParams
                        ? new LinearLayout.LayoutParams((MarginLayoutParams) own)
                        : new LinearLayout.LayoutParams(own != null ? own.width : LayoutParams.MATCH_PARENT,
                        own != null ? own.height : LayoutParams.WRAP_CONTENT);
                if (i < holders.size()) {
                    holders.set(i, holder);
                } else {
                    holders.add(holder);
                }
            }
            adapter.onBindViewHolder(holder, i);

            View view = holder.itemView;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.params);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                Rect one = new Rect();
                decoration.getItemOffsets(one, i, this);
                offsets.left += one.left;
                offsets.top += one.top;
                offsets.right += one.right;
                offsets.bottom += one.bottom;
            }
            lp.setMargins(lp.leftMargin + offsets.left, lp.topMargin + offsets.top,
                    lp.rightMargin + offsets.right, lp.bottomMargin + offsets.bottom);
            if (span == 1) {
                rows.addView(view, lp);
            } else {
                if (i % span == 0) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setWeightSum(span);
                    rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    lp.width = 0;
                    lp.weight = 1;
                }
                row.addView(view, lp);
            }
        }
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.requestFill();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        private int itemViewType;
        private LinearLayout.LayoutParams params;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        int spanCount() {
            return 1;
        }
    }

    public abstract static class ItemDecoration {

        /** Space to leave around the item at this position, in outRect's four sides. */
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        }
    }
}
