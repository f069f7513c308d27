/*
 * Feeds chat messages into a RecyclerView as left or right bubbles. getItemViewType compares each
 * sender with the current client id from ChatClientManager, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills it and decides whether to show a time label. The chat
 * partner, a Member or Contacts, must be set before any incoming message is laid out, since left
 * holders are built with it. The list methods change only the backing list, so callers must notify
 * the RecyclerView themselves afterwards.
 */
package cn.galnotro.cloud.d002.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.galnotro.cloud.d002.ChatClientManager;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.bean.chat.PullMessage;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.viewholder.ChatViewHolder;
import cn.galnotro.cloud.d002.viewholder.LeftTextHolder;
import cn.galnotro.cloud.d002.viewholder.RightTextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天记录适配器
 */
public class MultipleItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private T chatPartner;
    /**
     * Non-null after construction: setMessageList copies into this list rather than replacing it,
     * so the caller's list is not held.
     */
    private List<PullMessage> messageList;
    private final int ITEM_LEFT_TEXT = 0;
    private final int ITEM_RIGHT_TEXT = 1;

    public MultipleItemAdapter() {
        this.messageList = new ArrayList<>();
    }

    public T getChatPartner() {
        return chatPartner;
    }

    public void setChatPartner(T chatPartner) {
        this.chatPartner = chatPartner;
    }

    public void setMessageList(List<PullMessage> messageList) {

        // A null argument just empties the conversation.
        this.messageList.clear();
        if (messageList != null) {
            this.messageList.addAll(messageList);
        }
    }

    public void addMessageList(List<PullMessage> messageList) {
        // Inserts the batch ahead of the current head in its own order, so it appears above the
        // messages already shown.
        this.messageList.addAll(0, messageList);
    }

    public void addMessage(PullMessage message) {
        this.messageList.addAll(Arrays.asList(message));
    }

    public PullMessage getFirstMessage() {

        if (messageList != null && messageList.size() > 0) {
            return messageList.get(0);
        }
        return null;
    }

    public PullMessage getMessage(String messageId) {

        if (messageList != null && messageList.size() > 0) {

            for (PullMessage model : messageList) {

                if (model.getMsg_id().equals(messageId)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the first message with the same id in place, keeping its position; if none matches
     * or the list is empty, nothing is added.
     */
    public void putMessage(PullMessage message) {
        if (messageList != null && messageList.size() > 0) {
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).getMsg_id().equals(message.getMsg_id())) {
                    messageList.set(i, message);
                    return;
                }
            }
        } else {
            return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatViewHolder holder = null;
        if (viewType == ITEM_LEFT_TEXT) {
            if (chatPartner instanceof Member) {
                holder = new LeftTextHolder(parent.getContext(), parent, (Member) chatPartner);
            } else if (chatPartner instanceof Contacts) {
                holder = new LeftTextHolder(parent.getContext(), parent, (Contacts) chatPartner);
            }
        } else if (viewType == ITEM_RIGHT_TEXT) {
            holder = new RightTextHolder(parent.getContext(), parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PullMessage model = messageList.get(position);
        ((ChatViewHolder) viewHolder).bindData(model, position);
        // Only the two holder types built here have a time view, and the decision is recomputed
        // from neighbouring timestamps on each bind.
        if (viewHolder instanceof LeftTextHolder) {
            ((LeftTextHolder) viewHolder).showTimeView(shouldShowTime(position));
        } else if (viewHolder instanceof RightTextHolder) {
            ((RightTextHolder) viewHolder).showTimeView(shouldShowTime(position));

        }


    }

    @Override
    public int getItemViewType(int position) {
        PullMessage message = messageList.get(position);
        // A message whose sender equals this client's id is drawn on the right, and any other on
        // the left.
        if (message.getFrom().equals(ChatClientManager.getInstance().getClientId())) {
            //这条消息是自己发的
            return ITEM_RIGHT_TEXT;
        } else {
            return ITEM_LEFT_TEXT;
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * 1000 * 60 * 10 = 600,000, which is ten minutes when timestamps are in milliseconds.
     */
    private final long TIME_INTERVAL = 1000 * 60 * 10;

    /**
     * The first message always shows its time, and later ones show it only when more than the
     * interval separates them from the previous message. For example, a previous message at
     * 1,000,000 and a current one at 1,700,000 gives 700,000 > 600,000, so the label shows; a gap
     * of exactly 600,000 does not.
     */
    private boolean shouldShowTime(int position) {
        if (position == 0) {
            LogHelper.d("第一条消息的时间：" + messageList.get(position).getTimestamp());
            return true;
        }
        long lastTime = messageList.get(position - 1).getTimestamp() ;
        long curTime = messageList.get(position).getTimestamp();
        return  curTime - lastTime > TIME_INTERVAL;
    }
}
