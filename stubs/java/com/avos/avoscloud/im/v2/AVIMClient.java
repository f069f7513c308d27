/*
 * Stand-in for com.avos.avoscloud.im.v2.AVIMClient (LeanCloud realtime IM, not served). With
 * AVIMConversation it is an in-process message hub standing in for the LeanCloud realtime server:
 * one client per id (getInstance), open/close mark whether it receives messages, and
 * conversations are shared by id among all clients of this JVM. Everything happens on the calling
 * thread: callbacks are called, and messages delivered, before the call returns.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMClient {

    private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();
    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    private boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        synchronized (AVIMClient.class) {
            AVIMClient client = CLIENTS.get(clientId);
            if (client == null) {
                client = new AVIMClient(clientId);
                CLIENTS.put(clientId, client);
            }
            return client;
        }
    }

    /** The client with this id if it is open, else null. */
    static AVIMClient openClient(String clientId) {
        synchronized (AVIMClient.class) {
            AVIMClient client = CLIENTS.get(clientId);
            return client != null && client.open ? client : null;
        }
    }

    boolean isOpen() {
        synchronized (AVIMClient.class) {
            return open;
        }
    }

    public String getClientId() {
        return clientId;
    }

    public void open(AVIMClientCallback callback) {
        synchronized (AVIMClient.class) {
            open = true;
        }
        if (callback != null) {
            callback.done(this, null);
        }
    }

    public void close(AVIMClientCallback callback) {
        synchronized (AVIMClient.class) {
            open = false;
        }
        if (callback != null) {
            callback.done(this, null);
        }
    }

    /** This client's view of the conversation with this id; the client joins it (made if new). */
    public AVIMConversation getConversation(String conversationId) {
        synchronized (AVIMClient.class) {
            AVIMConversation conversation = conversations.get(conversationId);
            if (conversation == null) {
                conversation = new AVIMConversation(this, conversationId);
                conversations.put(conversationId, conversation);
            }
            return conversation;
        }
    }

    /** Makes a conversation of these members and this client; name and attributes are not kept. */
    public void createConversation(List<String> memberIds, String name, Map<String, Object> attributes,
                                   AVIMConversationCreatedCallback callback) {
        String conversationId = UUID.randomUUID().toString().replace("-", "");
        List<String> members = new ArrayList<>(memberIds);
        if (!members.contains(clientId)) {
            members.add(clientId);
        }
        synchronized (AVIMClient.class) {
            AVIMConversation.create(conversationId, members);
        }
        callback.done(getConversation(conversationId), null);
    }
}
