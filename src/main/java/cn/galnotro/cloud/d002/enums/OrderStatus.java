/*
 * Maps each order status code from 2 to 10 to a constant with a remark text.
 */
package cn.galnotro.cloud.d002.enums;

public enum OrderStatus {
    PAY_END(2, "已付款"),
    ORDER_ING(3, "问诊中"),
    COMPLAIN_ING(4, "申诉中"),
    COMPLAIN_END(5, "申诉结束"),
    COMPLAIN_REJECT(6, "申诉拒绝"),
    EVAL_NON(7, "已完成"),
    EVAL_END(8, "已评价"),
    EXPIRE(9, "已过期"),
    CANCEL(10, "已取消");

    OrderStatus(int value, String remark) {
        this.value = value;
        this.remark = remark;
    }

    /**
     * Inline initializers run before the constructor body, so each constant keeps the values
     * passed in.
     */
    private int value      =0;
    private String remark  ="";

    /**
     * Scans the constants in order and returns the first one whose value matches, or null when
     * none does. For example, 2 gives PAY_END and 1 gives null, so callers must check for null.
     */
    public static OrderStatus valueOf(int value) {
        for (OrderStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }

    public String remark() {
        return remark;
    }

    public int value() {
        return value;
    }
}
