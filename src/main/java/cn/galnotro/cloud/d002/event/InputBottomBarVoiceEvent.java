/*
 * Adds a public fileUrl, copied from content after the base constructor receives action and tag.
 */
package cn.galnotro.cloud.d002.event;

public class InputBottomBarVoiceEvent extends InputBottomBarEvent {

    public String fileUrl;

    public InputBottomBarVoiceEvent(int action, String content, Object tag) {
        super(action, tag);
        this.fileUrl = content;
    }
}
