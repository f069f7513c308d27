/*
 * Wraps a single code string that is set once at construction.
 */
package cn.galnotro.cloud.d002.event;

public class WxLoginEvent {

    private String code;

    public WxLoginEvent(String code) {
        super();
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
