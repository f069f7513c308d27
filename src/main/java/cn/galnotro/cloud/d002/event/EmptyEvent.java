/*
 * Has no fields, so an instance carries meaning only through its type.
 */
package cn.galnotro.cloud.d002.event;

public class EmptyEvent {
    public EmptyEvent() {
    }
}
