/*
 * Base RecyclerView adapter that holds a list of items and two optional click listeners, leaving
 * only holder creation to subclasses. onBindViewHolder passes each item, its position and both
 * listeners to BaseViewHolder.setData, so wiring the clicks is the holder's job.
 */
package cn.galnotro.cloud.d002.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.galnotro.cloud.d002.viewholder.BaseViewHolder;

import java.util.List;

/**
 * RecyclerView 适配器基类
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private List<T> mData;
    private OnItemClickListener<T> listener;
    private OnItemLongClickListener<T> longClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(T itemValue, int viewID, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(T itemValue, int viewID, int position);
    }

    public void refreshData(List<T> data) {
        // Keeps the caller's list reference and redraws every row. Passing null empties the
        // adapter, because getItemCount then returns 0.
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setOnLongClickListener(OnItemLongClickListener<T> longClickListener) {
        this.longClickListener = longClickListener;
    }

    protected abstract BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent.getContext(), parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Both listeners are passed as they are, so each is null until its setter has been called.
        holder.setData(mData.get(position), position, listener, longClickListener);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
