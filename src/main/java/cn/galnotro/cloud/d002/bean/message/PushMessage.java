/*
 * Carries one push message: an actionType and a methods code as ints, plus a title and alert text.
 * It is Serializable.
 */
package cn.galnotro.cloud.d002.bean.message;

import java.io.Serializable;

public class PushMessage implements Serializable {

    /**
     * actionType and methods are raw ints that stay 0 until set, and they are not checked here.
     */
    private int actionType;
    private int methods;
    private String title;
    /**
     * alert is kept apart from title, and both are plain Strings with no length limit here.
     */
    private String alert;

    public PushMessage() {
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getMethods() {
        return methods;
    }

    public void setMethods(int methods) {
        this.methods = methods;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

}
