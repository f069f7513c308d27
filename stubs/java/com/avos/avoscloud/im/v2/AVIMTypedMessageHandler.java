/*
 * Stand-in for com.avos.avoscloud.im.v2.AVIMTypedMessageHandler (LeanCloud realtime IM, not
 * served): registered with AVIMMessageManager, it gets each message delivered to an open client.
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {

    public abstract void onMessage(T message, AVIMConversation conversation, AVIMClient client);
}
