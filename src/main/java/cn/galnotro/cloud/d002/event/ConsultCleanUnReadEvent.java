/*
 * Carries an order id string, given at construction or via setOrderOnlineId.
 */
package cn.galnotro.cloud.d002.event;

public class ConsultCleanUnReadEvent {
    private String orderOnlineId;

    /**
     * Leaves orderOnlineId null until the setter is called.
     */
    public ConsultCleanUnReadEvent() {
    }

    public ConsultCleanUnReadEvent(String orderOnlineId) {
        this.orderOnlineId = orderOnlineId;
    }

    public String getOrderOnlineId() {
        return orderOnlineId;
    }

    public void setOrderOnlineId(String orderOnlineId) {
        this.orderOnlineId = orderOnlineId;
    }
}
