/*
 * Extends ReceiverBaseEvent directly, not DoctorListReceiverEvent; the PushMessage goes into data.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.message.PushMessage;

public class DoctorListNewsReceiverEvent extends ReceiverBaseEvent {

    public DoctorListNewsReceiverEvent(PushMessage data){
        super(data);
    }
}
