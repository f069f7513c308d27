/*
 * Holds a single id string, set at construction or through setId.
 */
package cn.galnotro.cloud.d002.event;

public class RemoveContactEvent {

    private String id;

    public RemoveContactEvent(String id) {
        super();
        this.id = id;
    }

    /**
     * Leaves id null until setId is called.
     */
    public RemoveContactEvent() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
