/*
 * Event type whose sole content is the PushMessage stored by ReceiverBaseEvent.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.message.PushMessage;

public class MessageReceiverEvent extends ReceiverBaseEvent {
    public MessageReceiverEvent(PushMessage pushMessage) {
        super(pushMessage);
    }
}
