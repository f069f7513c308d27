/*
 * Holds one case record: when it was made, a remark, and a list of Attachment file URLs.
 */
package cn.galnotro.cloud.d002.bean;

import java.util.Date;
import java.util.List;

public class MemberCaseHistory {

    private Date createTime;
    private String remark;
    /**
     * attachment is null until set. The setter keeps the caller's list itself, so later changes to
     * that list show up here.
     */
    private List<Attachment> attachment;

    public MemberCaseHistory() {
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

}
