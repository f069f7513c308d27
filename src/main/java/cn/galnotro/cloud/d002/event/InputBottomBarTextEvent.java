/*
 * Adds a text payload, kept in the public sendContent field, to the action-and-tag event.
 */
package cn.galnotro.cloud.d002.event;

public class InputBottomBarTextEvent extends InputBottomBarEvent {

    public String sendContent;

    public InputBottomBarTextEvent(int action, String content, Object tag) {
        super(action, tag);
        this.sendContent = content;
    }
}
