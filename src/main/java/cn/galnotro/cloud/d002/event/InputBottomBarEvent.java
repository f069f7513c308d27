/*
 * Carries an integer action code and an arbitrary tag object in public mutable fields.
 */
package cn.galnotro.cloud.d002.event;

public class InputBottomBarEvent {

    public int eventAction;
    public Object tag;

    public InputBottomBarEvent(int action, Object tag) {
        super();
        this.eventAction = action;
        this.tag = tag;
    }
}
