/*
 * Mutable holder for a single PullMessage, supplied through the constructor or setMessage.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.chat.PullMessage;

public class ChatMessageConsultEvent {

    private PullMessage message;

    /**
     * Leaves message null until setMessage is called, so getMessage may return null.
     */
    public ChatMessageConsultEvent() {
        super();
    }

    public ChatMessageConsultEvent(PullMessage message) {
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
