/*
 * Pairs an order id string with an integer status, both set at construction or through the
 * setters.
 */
package cn.galnotro.cloud.d002.event;


public class ConsultStatusEvent {


    private String orderOnlineId;
    /**
     * No range is checked, so any int is stored as given; the no-argument constructor leaves it 0
     * and the id null.
     */
    private int status;

    public ConsultStatusEvent() {
    }

    public ConsultStatusEvent(String orderOnlineId, int status) {
        this.orderOnlineId = orderOnlineId;
        this.status = status;
    }

    public String getOrderOnlineId() {
        return orderOnlineId;
    }

    public void setOrderOnlineId(String orderOnlineId) {
        this.orderOnlineId = orderOnlineId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
