/*
 * Adds a public text field copied from content; action and tag go to InputBottomBarEvent.
 */
package cn.galnotro.cloud.d002.event;

public class OutPaitentTextEvent extends InputBottomBarEvent {

    public String text;

    public OutPaitentTextEvent(int action, String content, Object tag) {
        super(action, tag);
        this.text = content;
    }
}
