/*
 * Links a received message to its read state. messageId names the message, and message may carry
 * the full Message object.
 */
package cn.galnotro.cloud.d002.bean;

public class MessageReceive {

    /**
     * isRead is an int rather than a boolean, and it starts at 0.
     */
    private int isRead;
    private String messageId;
    private Message message;

    public MessageReceive() {
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

}
