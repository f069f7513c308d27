/*
 * Base for chat message rows that inflates a layout, binds its views with ButterKnife, and leaves
 * it to subclasses to fill the row from an untyped message object.
 */
package cn.galnotro.cloud.d002.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 聊天消息列表项基类：加载布局并绑定控件
 */
public abstract class ChatViewHolder extends RecyclerView.ViewHolder {

    public ChatViewHolder(Context context, ViewGroup root, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
        // Runs after super so that itemView is set before the bound fields are looked up.
        ButterKnife.bind(this, itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The message arrives as Object, so each subclass casts it to the type it displays.
     */
    public abstract void bindData(Object o, int position);
}
