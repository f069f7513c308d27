/*
 * Holds one phone number string, given to the constructor or to setPhoneNumber.
 */
package cn.galnotro.cloud.d002.event;

public class ReceiverCallEvent {

    private String phoneNumber;

    public ReceiverCallEvent(String phoneNumber) {
        super();
        this.phoneNumber = phoneNumber;
    }

    /**
     * The number stays null after this constructor until the setter runs.
     */
    public ReceiverCallEvent() {
        super();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

}
