/*
 * Wraps one boolean flag, read with isScrollHead and written with setIsScrollHead.
 */
package cn.galnotro.cloud.d002.event;

public class ScrollHeadEvent {

    private boolean isScrollHead;

    /**
     * The flag defaults to false with this constructor.
     */
    public ScrollHeadEvent() {
        super();
    }

    public ScrollHeadEvent(boolean isScrollHead) {
        super();
        this.isScrollHead = isScrollHead;
    }

    public boolean isScrollHead() {
        return isScrollHead;
    }

    public void setIsScrollHead(boolean isScrollHead) {
        this.isScrollHead = isScrollHead;
    }

}
