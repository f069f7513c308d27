/*
 * Wraps a single PullMessage; both the field and its accessor pair are plain pass-throughs.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.chat.PullMessage;

public class ChatMessageEvent {

    private PullMessage message;

    /**
     * The message field starts as null here and stays so until setMessage.
     */
    public ChatMessageEvent() {
        super();
    }

    public ChatMessageEvent(PullMessage message) {
        super();
        this.message = message;
    }

    public PullMessage getMessage() {
        return message;
    }

    public void setMessage(PullMessage message) {
        this.message = message;
    }

}
