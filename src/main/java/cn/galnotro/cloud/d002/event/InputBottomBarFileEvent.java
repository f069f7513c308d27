/*
 * Adds no fields; action and tag pass unchanged to InputBottomBarEvent.
 */
package cn.galnotro.cloud.d002.event;

public class InputBottomBarFileEvent extends InputBottomBarEvent {
    public InputBottomBarFileEvent(int action, Object tag) {
        super(action, tag);
    }
}
