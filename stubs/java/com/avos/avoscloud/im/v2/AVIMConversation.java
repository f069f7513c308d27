/*
 * Stand-in for com.avos.avoscloud.im.v2.AVIMConversation (LeanCloud realtime IM, not served): a
 * client's view of a conversation of the in-process hub (see AVIMClient). The hub keeps each
 * conversation's members and history. sendMessage, from an open client, gives the message an id,
 * a timestamp and the status Sent (Failed, with an AVIMException, if the client is not open),
 * keeps it in the history, calls back, then delivers a copy (an AVIMTypedMessage with the same
 * content, id, sender, timestamp and status) through AVIMMessageManager's handlers to each other
 * member's client that is open, all on the calling thread.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMConversation {

    private static final Map<String, List<String>> MEMBERS = new HashMap<>();
    private static final Map<String, List<AVIMMessage>> HISTORY = new HashMap<>();
    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
        create(conversationId, new ArrayList<String>());
        if (!MEMBERS.get(conversationId).contains(client.getClientId())) {
            MEMBERS.get(conversationId).add(client.getClientId());
        }
    }

    /** Called holding the AVIMClient.class lock. */
    static void create(String conversationId, List<String> members) {
        if (!MEMBERS.containsKey(conversationId)) {
            MEMBERS.put(conversationId, members);
            HISTORY.put(conversationId, new ArrayList<AVIMMessage>());
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        synchronized (AVIMClient.class) {
            return new ArrayList<>(MEMBERS.get(conversationId));
        }
    }

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        message.from = client.getClientId();
        message.conversationId = conversationId;
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending;
        if (!client.isOpen()) {
            message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed;
            callback.done(new AVIMException("client " + client.getClientId() + " is not open"));
            return;
        }
        message.messageId = UUID.randomUUID().toString().replace("-", "");
        message.timestamp = System.currentTimeMillis();
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
        List<AVIMClient> receivers = new ArrayList<>();
        synchronized (AVIMClient.class) {
            HISTORY.get(conversationId).add(copy(message));
            for (String member : MEMBERS.get(conversationId)) {
                AVIMClient receiver = AVIMClient.openClient(member);
                if (receiver != null && receiver != client) {
                    receivers.add(receiver);
                }
            }
        }
        callback.done(null);
        for (AVIMClient receiver : receivers) {
            AVIMMessageManager.deliver(copy(message), receiver.getConversation(conversationId), receiver);
        }
    }

    /** The last limit messages of the history, oldest first, as AVIMTypedMessages. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        List<AVIMMessage> messages = new ArrayList<>();
        synchronized (AVIMClient.class) {
            List<AVIMMessage> history = HISTORY.get(conversationId);
            for (AVIMMessage message : history.subList(Math.max(0, history.size() - limit), history.size())) {
                messages.add(copy(message));
            }
        }
        callback.done(messages, null);
    }

    private static AVIMTypedMessage copy(AVIMMessage message) {
        AVIMTypedMessage copy = new AVIMTypedMessage();
        copy.content = message.getContent();
        copy.from = message.from;
        copy.conversationId = message.conversationId;
        copy.messageId = message.messageId;
        copy.timestamp = message.timestamp;
        copy.status = message.status;
        return copy;
    }
}
