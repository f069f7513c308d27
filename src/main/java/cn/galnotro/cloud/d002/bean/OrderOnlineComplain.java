/*
 * Holds a complaint record: when it was raised and finished, its contents, the result and a status
 * code.
 */
package cn.galnotro.cloud.d002.bean;

import java.util.Date;

public class OrderOnlineComplain {

    private Date createTime;
    /**
     * finishTime is null until set, so readers must handle a complaint that has no finish time
     * yet.
     */
    private Date finishTime;
    private String contents;
    private String result;
    /**
     * status is an int that starts at 0.
     */
    private int status;

    public OrderOnlineComplain() {
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
