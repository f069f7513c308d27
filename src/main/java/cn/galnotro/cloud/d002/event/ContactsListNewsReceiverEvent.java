/*
 * Because it subclasses ContactsListReceiverEvent, any instanceof check for that parent type also
 * matches it.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.message.PushMessage;

public class ContactsListNewsReceiverEvent extends ContactsListReceiverEvent {
    public ContactsListNewsReceiverEvent(PushMessage data) {
        super(data);
    }
}
