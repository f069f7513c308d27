/*
 * Stand-in for com.avos.avoscloud.im.v2.AVIMMessageManager (LeanCloud realtime IM, not served):
 * holds the message handlers. One handler per message class: registering again for the same
 * class replaces the earlier one. A delivered message goes to each handler whose class it is an
 * instance of.
 */
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMMessageManager {

    private static final Map<Class<? extends AVIMMessage>, AVIMTypedMessageHandler<?>> HANDLERS = new LinkedHashMap<>();

    public static void registerMessageHandler(Class<? extends AVIMMessage> clazz, AVIMTypedMessageHandler<?> handler) {
        synchronized (AVIMClient.class) {
            HANDLERS.put(clazz, handler);
        }
    }

    @SuppressWarnings("unchecked")
    static void deliver(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        List<Map.Entry<Class<? extends AVIMMessage>, AVIMTypedMessageHandler<?>>> handlers;
        synchronized (AVIMClient.class) {
            handlers = new ArrayList<>(HANDLERS.entrySet());
        }
        for (Map.Entry<Class<? extends AVIMMessage>, AVIMTypedMessageHandler<?>> entry : handlers) {
            if (entry.getKey().isInstance(message)) {
                ((AVIMTypedMessageHandler<AVIMTypedMessage>) entry.getValue()).onMessage(message, conversation, client);
            }
        }
    }
}
