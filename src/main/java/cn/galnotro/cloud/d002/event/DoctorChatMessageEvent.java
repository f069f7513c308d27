/*
 * Mutable wrapper for one PullMessage, set by the one-argument constructor or by setMessage.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.chat.PullMessage;

public class DoctorChatMessageEvent {

    private PullMessage message;

    /**
     * The message field remains null after this constructor until a setter call.
     */
    public DoctorChatMessageEvent() {
        super();
    }

    public DoctorChatMessageEvent(PullMessage message) {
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
