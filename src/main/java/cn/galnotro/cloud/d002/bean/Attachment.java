/*
 * Holds one file URL, and MemberCaseHistory keeps a list of these for each case record.
 */
package cn.galnotro.cloud.d002.bean;

public class Attachment {

    private String fileUrl;

    public Attachment() {
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

}
