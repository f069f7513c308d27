/*
 * Holds a message's title, contents and creation time, and MessageReceive wraps it with a read
 * flag.
 */
package cn.galnotro.cloud.d002.bean;

import java.util.Date;

public class Message {

    private String title;
    private String contents;
    /**
     * createTime is a java.util.Date kept by reference, so the getter exposes the stored instance.
     */
    private Date createTime;

    public Message() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

}
