/*
 * Holds an id and a title, both fixed at construction and exposed only through getters.
 */
package cn.galnotro.cloud.d002.event;

public class RemoveGroupEvent {

    private String id;
    private String title;

    public RemoveGroupEvent(String id, String title) {
        super();
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
