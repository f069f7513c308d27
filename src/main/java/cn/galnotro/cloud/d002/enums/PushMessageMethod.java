/*
 * Defines a push method code with a display text. Its only constant has value 1, and no lookup by
 * value is provided.
 */
package cn.galnotro.cloud.d002.enums;

public enum PushMessageMethod {
    REFRASH(1, "刷新");

    PushMessageMethod(int value, String text) {
        this.value = value;
        this.text = text;
    }

    private int value      =0;
    private String text    ="";

    public String text() {
        return text;
    }

    public int value() {
        return value;
    }
}
