/*
 * Lazily created singleton that holds the one LeanCloud AVIMClient opened under the logged-in
 * user's id. open records the id and opens the client. close clears both fields before closing, so
 * getClient returns null at once. getClientId throws until open has stored a non-empty id.
 */
package cn.galnotro.cloud.d002;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

/**
 * 聊天客户端管理：登录后以医生id打开LeanCloud客户端
 */
public class ChatClientManager {

    private static ChatClientManager chatClientManager;

    private AVIMClient avimClient;
    private String clientId;

    public synchronized static ChatClientManager getInstance() {
        if (null == chatClientManager) {
            chatClientManager = new ChatClientManager();
        }
        return chatClientManager;
    }

    private ChatClientManager() {
    }

    public void open(String clientId, AVIMClientCallback callback) {
        this.clientId = clientId;
        avimClient = AVIMClient.getInstance(clientId);
        avimClient.open(callback);
    }

    /**
     * 退出登录时关闭客户端
     */
    public void close(AVIMClientCallback callback) {
        // Fields are cleared before the asynchronous close, so callers see no client even while it
        // is still closing. With no open client, close does nothing and the callback is not
        // called.
        AVIMClient client = avimClient;
        avimClient = null;
        clientId = null;
        if (client != null) {
            client.close(callback);
        }
    }

    public AVIMClient getClient() {
        return avimClient;
    }

    public String getClientId() {
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalStateException("Please call ChatClientManager.open first");
        }
        return clientId;
    }
}
