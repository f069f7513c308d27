/*
 * Holds three strings, a contact id, an id and a title, which are fixed in the constructor and
 * read back only through getters, since there are no setters.
 */
package cn.galnotro.cloud.d002.event;

public class NewGroupTitleEvent {

    private String contactId;
    private String id;
    private String title;

    public NewGroupTitleEvent(String contactId, String id, String title) {
        super();
        this.contactId = contactId;
        this.id = id;
        this.title = title;
    }

    public String getContactId() {
        return contactId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
