/*
 * Stand-in for com.avos.avoscloud.im.v2.AVIMMessage (LeanCloud realtime IM, not served): a chat
 * message, its content a string; the hub (AVIMConversation.sendMessage) fills in the sender,
 * conversation, id, timestamp and status.
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    String content;
    String from;
    String conversationId;
    String messageId;
    long timestamp;
    AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }

    public enum AVIMMessageStatus {
        AVIMMessageStatusNone(0), AVIMMessageStatusSending(1), AVIMMessageStatusSent(2), AVIMMessageStatusFailed(4);

        private final int statusCode;

        AVIMMessageStatus(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }

        /** The status with this code, or null if there is none. */
        public static AVIMMessageStatus getMessageStatus(int statusCode) {
            for (AVIMMessageStatus status : values()) {
                if (status.statusCode == statusCode) {
                    return status;
                }
            }
            return null;
        }
    }
}
