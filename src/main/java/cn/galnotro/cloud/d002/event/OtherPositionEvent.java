/*
 * Holds one position string, fixed at construction and read back through getPosition.
 */
package cn.galnotro.cloud.d002.event;

public class OtherPositionEvent {

    private String position;

    public OtherPositionEvent(String position) {
        super();
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
