/*
 * Separate event type around a PushMessage, which the base class keeps in its public data field.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.message.PushMessage;

public class ConsultListReceiverEvent extends ReceiverBaseEvent {
    public ConsultListReceiverEvent(PushMessage pushMessage) {
        super(pushMessage);
    }
}
