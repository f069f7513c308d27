/*
 * Holds a record with an id, a creation time, member names and ids, a types value and content, all
 * as Strings.
 */
package cn.galnotro.cloud.d002.bean;

public class Mass {

    private String id;
    /**
     * createTime is a String rather than a Date, unlike most other beans here, so it is kept
     * exactly as received with no parsing.
     */
    private String createTime;
    /**
     * memberNames and memberIds are each one String, not lists. This class does not split or check
     * them, and nothing keeps the names and ids in step with each other.
     */
    private String memberNames;
    private String memberIds;
    private String types;
    private String content;

    public Mass() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMemberNames() {
        return memberNames;
    }

    public void setMemberNames(String memberNames) {
        this.memberNames = memberNames;
    }

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
