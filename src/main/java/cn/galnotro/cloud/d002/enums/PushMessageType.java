/*
 * Maps each push type code from 1 to 5 to a display text, an event class and zero or more activity
 * classes. Three types list IndexActivity followed by a second activity, while CONTACTS_LIST and
 * CONSULT_LIST list none. valueOf(int) turns a code into its type, and the event and activity
 * classes are read from that type.
 */
package cn.galnotro.cloud.d002.enums;

import cn.galnotro.cloud.d002.activity.ContactsListNewActivity;
import cn.galnotro.cloud.d002.activity.DoctorListNewActivity;
import cn.galnotro.cloud.d002.activity.IndexActivity;
import cn.galnotro.cloud.d002.activity.UsercenterMessageActivity;
import cn.galnotro.cloud.d002.event.ConsultListReceiverEvent;
import cn.galnotro.cloud.d002.event.ContactsListNewsReceiverEvent;
import cn.galnotro.cloud.d002.event.ContactsListReceiverEvent;
import cn.galnotro.cloud.d002.event.DoctorListNewsReceiverEvent;
import cn.galnotro.cloud.d002.event.MessageReceiverEvent;

public enum PushMessageType {
    CONTACTS_LIST(1, "患者列表", ContactsListReceiverEvent.class),
    CONTACTS_LIST_NEWS(2, "新患者", ContactsListNewsReceiverEvent.class, IndexActivity.class, ContactsListNewActivity.class),
    COLLEAGUE_LIST_NEWS(3, "新同事", DoctorListNewsReceiverEvent.class, IndexActivity.class, DoctorListNewActivity.class),
    CONSULT_LIST(4, "咨询列表", ConsultListReceiverEvent.class),
    MESSAGE(5, "系统消息", MessageReceiverEvent.class, IndexActivity.class, UsercenterMessageActivity.class);

    /**
     * The varargs parameter makes the activity list optional. A constant that passes no activities
     * gets an empty array, never null.
     */
    PushMessageType(int value, String text, Class<?> eventClass, Class<?>... avtivityClasss) {
        this.value = value;
        this.text = text;
        this.eventClass = eventClass;
        this.avtivityClasss = avtivityClasss;
    }

    private int value      =0;
    private String text    ="";
    private Class<?> eventClass;
    private Class<?>[] avtivityClasss;

    /**
     * Returns the first constant whose value matches, or null. For example, 5 gives MESSAGE and 6
     * gives null.
     */
    public static PushMessageType valueOf(int value) {
        for (PushMessageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public String text() {
        return text;
    }

    public int value() {
        return value;
    }

    public Class<?> getEventClass() {
        return eventClass;
    }

    /**
     * Returns the stored array itself rather than a copy, so a change made through it is seen by
     * every later caller.
     */
    public Class<?>[] getAvtivityClasss() {
        return avtivityClasss;
    }
}
