/*
 * Event type holding a PushMessage through ReceiverBaseEvent; ContactsListNewsReceiverEvent
 * extends it.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.message.PushMessage;

public class ContactsListReceiverEvent extends ReceiverBaseEvent {
    public ContactsListReceiverEvent(PushMessage notifyBean) {
        super(notifyBean);
    }
}
