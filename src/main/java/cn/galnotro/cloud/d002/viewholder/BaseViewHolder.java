/*
 * Base for RecyclerView rows that inflates a layout, binds its annotated views with ButterKnife,
 * and routes adapter data through setData to the subclass's bindData together with click and
 * long-click listeners.
 */
package cn.galnotro.cloud.d002.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.adapter.BaseAdapter;

/**
 * 列表项基类：加载布局并绑定控件
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(Context context, ViewGroup root, int layoutRes) {
        // Passing the parent with attachToRoot false gives the view correct layout params while
        // leaving it to RecyclerView to attach it.
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
        // Binding happens after super, because itemView exists only once the ViewHolder
        // constructor has run.
        ButterKnife.bind(this, itemView);
    }

    public void setData(T itemValue, int position, BaseAdapter.OnItemClickListener listener, BaseAdapter.OnItemLongClickListener longClickListener) {
        bindData(itemValue, position, listener, longClickListener);
    }

    protected abstract void bindData(T itemValue, int position, BaseAdapter.OnItemClickListener listener, BaseAdapter.OnItemLongClickListener longClickListener);
}
