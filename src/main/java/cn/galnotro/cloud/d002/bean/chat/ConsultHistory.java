/*
 * Holds a flat, all-String record whose fields line up with OrderOnline's. The differences are
 * that status, price, unread count and creation time are Strings, and the member is reduced to
 * memberId, memberName and memberImg. The Long id sits apart from orderOnlineId, so each record
 * has its own key besides the order's id.
 */
package cn.galnotro.cloud.d002.bean.chat;

public class ConsultHistory {

    /**
     * id is a Long, so it can be null, for example when a record is built with the no-argument
     * constructor.
     */
    private Long id;
    private String orderOnlineId;
    private String convId;
    /**
     * status, price and unReadMsg are Strings, so comparing or summing them needs parsing. For
     * example, Integer.parseInt("3") gives 3, while a null or non-numeric value throws
     * NumberFormatException.
     */
    private String status;
    private String price;
    private String unReadMsg;
    private String createTime;
    private String memberId;
    private String memberName;
    private String memberImg;

    public ConsultHistory() {
    }

    public ConsultHistory(Long id) {
        this.id = id;
    }

    /**
     * Takes all ten fields in declaration order. Nine of them are Strings, so two can be swapped
     * without a compile error and the argument order must be matched exactly.
     */
    public ConsultHistory(Long id, String orderOnlineId, String convId, String status, String price, String unReadMsg, String createTime, String memberId, String memberName, String memberImg) {
        this.id = id;
        this.orderOnlineId = orderOnlineId;
        this.convId = convId;
        this.status = status;
        this.price = price;
        this.unReadMsg = unReadMsg;
        this.createTime = createTime;
        this.memberId = memberId;
        this.memberName = memberName;
        this.memberImg = memberImg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderOnlineId() {
        return orderOnlineId;
    }

    public void setOrderOnlineId(String orderOnlineId) {
        this.orderOnlineId = orderOnlineId;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnReadMsg() {
        return unReadMsg;
    }

    public void setUnReadMsg(String unReadMsg) {
        this.unReadMsg = unReadMsg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

}
