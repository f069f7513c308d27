/*
 * Holds one online order: its id, conversation id, status, price, unread message count, creation
 * time and linked Member.
 */
package cn.galnotro.cloud.d002.bean;

import java.util.Date;

public class OrderOnline {

    private String id;
    private String convId;
    /**
     * status is a raw int. Passing it to OrderStatus.valueOf(int) gives the matching constant: for
     * example, 3 gives ORDER_ING, while 0 or 1 give null.
     */
    private int status;
    private int price;
    private int unReadMsg;
    /**
     * createTime is a Date here, while ConsultHistory holds its creation time as a String.
     */
    private Date createTime;
    private Member member;

    public OrderOnline() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getUnReadMsg() {
        return unReadMsg;
    }

    public void setUnReadMsg(int unReadMsg) {
        this.unReadMsg = unReadMsg;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

}
