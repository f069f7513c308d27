/*
 * Another event type whose only state is the PushMessage passed up to ReceiverBaseEvent.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.message.PushMessage;

public class DoctorListReceiverEvent extends ReceiverBaseEvent {
    public DoctorListReceiverEvent(PushMessage notifyBean) {
        super(notifyBean);
    }
}
