/*
 * Carries one boolean connection state, fixed at construction since there is no setter.
 */
package cn.galnotro.cloud.d002.event;

public class ConnectStatusEvent {

    private boolean isConnect;

    public ConnectStatusEvent(boolean isConnect) {
        super();
        this.isConnect = isConnect;
    }

    public boolean isConnect() {
        return isConnect;
    }
}
