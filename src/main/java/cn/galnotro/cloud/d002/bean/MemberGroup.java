/*
 * Holds a group's id, title and an isCorrect flag, and is Serializable for use inside Contacts.
 */
package cn.galnotro.cloud.d002.bean;

import java.io.Serializable;

public class MemberGroup implements Serializable {

    private String id;
    private String title;
    private boolean isCorrect;

    public MemberGroup() {
    }

    /**
     * Leaves isCorrect false, its default.
     */
    public MemberGroup(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    /**
     * Pairs with isCorrect() under a different name, so it must be called as named.
     */
    public void setIsCorrectl(boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

}
