/*
 * Distinct event type whose constructor hands its PushMessage to ReceiverBaseEvent for storage.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.message.PushMessage;

public class AgreeAddDoctorEvent extends ReceiverBaseEvent {
    public AgreeAddDoctorEvent(PushMessage notifyBean) {
        super(notifyBean);
    }

}
