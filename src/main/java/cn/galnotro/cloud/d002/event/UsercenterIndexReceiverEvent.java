/*
 * Event type whose only state is the PushMessage held in the inherited data field.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.message.PushMessage;

public class UsercenterIndexReceiverEvent extends ReceiverBaseEvent {
    public UsercenterIndexReceiverEvent(PushMessage pushMessage) {
        super(pushMessage);
    }
}
