/*
 * Holds one PullMessage that can be given at construction or replaced later with setMessage.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.chat.PullMessage;

public class ChatMessageDoctorEvent {

    private PullMessage message;

    /**
     * With this constructor the message stays null until the setter runs.
     */
    public ChatMessageDoctorEvent() {
        super();
    }

    public ChatMessageDoctorEvent(PullMessage message) {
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
