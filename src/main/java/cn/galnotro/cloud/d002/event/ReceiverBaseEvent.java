/*
 * Common base for the PushMessage-carrying events; data is public, so callers can read it directly
 * or through getData.
 */
package cn.galnotro.cloud.d002.event;

import cn.galnotro.cloud.d002.bean.message.PushMessage;

public class ReceiverBaseEvent {

    public PushMessage data;

    /**
     * Leaves data null until setData is called.
     */
    public ReceiverBaseEvent() {
        super();
    }

    public ReceiverBaseEvent(PushMessage notifyBean) {
        super();
        this.data = notifyBean;
    }

    public PushMessage getData() {
        return data;
    }

    public void setData(PushMessage data) {
        this.data = data;
    }
}
