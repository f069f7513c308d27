/*
 * Carries two id strings, a contact id and a conv id, with a getter and setter for each.
 */
package cn.galnotro.cloud.d002.event;

public class RemoveDoctorEvent {

    private String contactId;
    private String convId;

    public RemoveDoctorEvent() {
        super();
    }

    /**
     * Both parameters are String, so swapping the arguments still compiles; contactId must come
     * first, convId second.
     */
    public RemoveDoctorEvent(String contactId, String convId) {
        super();
        this.contactId = contactId;
        this.convId = convId;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

}
