/*
 * Maps chat message kinds to integer codes and display labels, with 0 for unknown and negative
 * codes for concrete kinds. Lookups work from an int or from its string form.
 */
package cn.galnotro.cloud.d002.enums;

public enum ChatMessageType {
    NULL(0,"未知"),
    TEXT(-1,"文本消息"),
    PICTURE(-2,"图像"),
    REDIO(-3,"音频"),
    VIDEO(-4,"视频"),
    POSITION(-5,"地理位置"),
    FILE(-6,"通用文件");

    ChatMessageType(int value, String text) {
        this.value = value;
        this.text = text;
    }

    private int value      =0;
    private String text    ="";

    public static ChatMessageType valueStrOf(String value) {
        // Integer.valueOf throws NumberFormatException on null or non-numeric text instead of
        // returning NULL. For example, "-2" gives PICTURE.
        return valueOf(Integer.valueOf(value));
    }
    /**
     * Any unlisted code, such as 1 or -7, falls back to NULL, so the result is never null.
     */
    public static ChatMessageType valueOf(int value) {
        ChatMessageType type = null;

        switch (value) {
            case 0:
                type = ChatMessageType.NULL;
                break;
            case -1:
                type = ChatMessageType.TEXT;
                break;
            case -2:
                type = ChatMessageType.PICTURE;
                break;
            case -3:
                type = ChatMessageType.REDIO;
                break;
            case -4:
                type = ChatMessageType.VIDEO;
                break;
            case -5:
                type = ChatMessageType.POSITION;
                break;
            case -6:
                type = ChatMessageType.FILE;
                break;
            default:
                type = ChatMessageType.NULL;
        }
        return type;
    }

    public String text() {
        return text;
    }

    public int value() {
        return value;
    }

    /**
     * The inverse of valueStrOf: TEXT yields "-1".
     */
    public String valueStr() {
        return String.valueOf(value);
    }
}
