/*
 * Has no fields; an instance signals only by its type.
 */
package cn.galnotro.cloud.d002.event;

public class SendMassSuccessEvent {
    public SendMassSuccessEvent() {
    }
}
