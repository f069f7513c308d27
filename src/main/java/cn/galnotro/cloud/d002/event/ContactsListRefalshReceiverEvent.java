/*
 * Sibling of ContactsListReceiverEvent rather than a subclass, carrying its PushMessage in the
 * inherited data field.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.message.PushMessage;

public class ContactsListRefalshReceiverEvent extends ReceiverBaseEvent {
    public ContactsListRefalshReceiverEvent(PushMessage notifyBean) {
        super(notifyBean);
    }
}
