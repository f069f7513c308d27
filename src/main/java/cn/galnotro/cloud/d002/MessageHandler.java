/*
 * Receives typed chat messages for the logged-in client and passes them to the UI or to a
 * notification. onMessage keeps only messages on the client whose id matches ChatClientManager's
 * and that were not sent by that id. It converts each one with toPullMessage and forwards it to
 * sendFriendEvent when the owners attribute is absent or equals 2. sendFriendEvent posts EventBus
 * events to whichever subscribers exist and falls back to sendNotification only when none do. A
 * mismatched client or an IllegalStateException closes the client.
 */
package cn.galnotro.cloud.d002;

import android.content.Context;
import android.content.Intent;

import cn.galnotro.cloud.d002.bean.chat.Message;
import cn.galnotro.cloud.d002.bean.chat.PullMessage;
import cn.galnotro.cloud.d002.enums.ChatMessageType;
import cn.galnotro.cloud.d002.event.ChatMessageConsultEvent;
import cn.galnotro.cloud.d002.event.ChatMessageEvent;
import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.JsonHelper;
import cn.galnotro.cloud.d002.util.LogHelper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import de.greenrobot.event.EventBus;

import java.util.Map;

public class MessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {
    private Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        try {
            String clientID = ChatClientManager.getInstance().getClientId();
            if (client.getClientId().equals(clientID)) {
                // 忽略自己发出的消息
                if (!message.getFrom().equals(clientID)) {
                    PullMessage pullMessage = toPullMessage(message);
                    Message data = pullMessage.getData();
                    int msgType;
                    Map<String, Object> lcattrs = data.get_lcattrs();
                    if (lcattrs != null && lcattrs.containsKey("owners")) {
                        // The value is unboxed as an Integer; with owners 2 the message is
                        // forwarded, with any other number it is dropped.
                        msgType = (int) lcattrs.get("owners");

                        if (msgType == 2) {
                            sendFriendEvent(pullMessage);
                        }
                    } else {
                        // Messages without owners are forwarded too, though sendNotification shows
                        // nothing for them.
                        sendFriendEvent(pullMessage);
                    }

                }
            } else {
                // A callback for a client other than the current one closes that client, passing
                // no callback.
                client.close(null);
            }
        } catch (IllegalStateException e) {
            client.close(null);
        }
    }

    /** A received or queried message as the chat list and its history keep it. */
    public static PullMessage toPullMessage(AVIMMessage message) {
        PullMessage pullMessage = new PullMessage();
        pullMessage.setTimestamp(message.getTimestamp());
        pullMessage.setConv_id(message.getConversationId());
        pullMessage.setFrom(message.getFrom());
        pullMessage.setMsg_id(message.getMessageId());
        // Stored as the numeric status code rather than the status object.
        pullMessage.setMessageStatus(message.getMessageStatus().getStatusCode());
        Message data = JsonHelper.jsonToBean(Message.class, message.getContent());
        // An attached file is flagged as pushed before the parsed content is stored.
        if (data.get_lcfile() != null) {
            data.get_lcfile().setPush(true);
        }
        pullMessage.setData(data);
        return pullMessage;
    }

    public void sendFriendEvent(PullMessage pullMessage) {
        LogHelper.d("接受到一条患者消息");
        // Both events can go out for one message; e.g. with only a consult subscriber, the consult
        // event is posted and nothing else happens.
        if (EventBus.getDefault().hasSubscriberForEvent(ChatMessageConsultEvent.class)) {
            EventBus.getDefault().post(new ChatMessageConsultEvent(pullMessage));
        }
        if (EventBus.getDefault().hasSubscriberForEvent(ChatMessageEvent.class)) {
            LogHelper.v(pullMessage.getData().get_lctext());
            EventBus.getDefault().post(new ChatMessageEvent(pullMessage));
        } else if (!EventBus.getDefault().hasSubscriberForEvent(ChatMessageConsultEvent.class)) {
            sendNotification(pullMessage);
        }

    }

    private void sendNotification(PullMessage message) {
        String messageText;
        Intent notificationIntent;
        Map<String, Object> lcattrs = message.getData().get_lcattrs();
        // Compared through Integer.equals, so a missing or non-Integer owners value shows no
        // notification.
        if (lcattrs != null && Integer.valueOf(2).equals(lcattrs.get("owners"))) {
            // Only text messages show their text; other types show a fixed localized string.
            if (message.getData().get_lctype() == ChatMessageType.TEXT.value()) {
                messageText = message.getData().get_lctext();
            } else {
                messageText = context.getString(R.string.other_message_type);
            }

            notificationIntent = new Intent(context, NotificationBroadcastReceiver.class);
            // NotificationBroadcastReceiver opens the consultation detail only when both this id
            // and online_id arrive non-empty.
            notificationIntent.putExtra(Config.CONVERSATION_ID, message.getConv_id());
            if (message.getData() != null && message.getData().get_lcattrs() != null) {
                Object o = message.getData().get_lcattrs().get("online_id");
                if (o != null){
                    notificationIntent.putExtra(Config.ORDER_ONLINE_ID, o.toString());
                }

            }
            NotificationUtils.showNotification(context, "新咨询消息", messageText,
                    null, notificationIntent);

        }

    }

}
