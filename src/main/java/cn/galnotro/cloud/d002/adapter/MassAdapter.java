/*
 * RecyclerView adapter for Mass items that builds a MassHolder for every row and calls
 * loadMoreData whenever the last row is bound.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.galnotro.cloud.d002.bean.Mass;
import cn.galnotro.cloud.d002.viewholder.BaseViewHolder;
import cn.galnotro.cloud.d002.viewholder.MassHolder;

/**
 * 群发记录适配器，显示到最后一条时加载下一页
 */
public class MassAdapter extends BaseAdapter<Mass> {

    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new MassHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Fires again each time the last row is rebound, for example when it scrolls back into
        // view. An empty list never reaches this line.
        if (position == getItemCount() - 1) {
            loadMoreData();
        }
    }

    public void loadMoreData() {
    }
}
