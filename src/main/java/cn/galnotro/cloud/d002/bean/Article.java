/*
 * Serializable article record with string fields and an int share, each exposed through a getter
 * and setter. In the code shown, HomeNewsAdapter reads coverUrl, title and profiles for each news
 * row. UsercenterHelpActivity sends id to the detail screen as the "articleId" extra.
 */
package cn.galnotro.cloud.d002.bean;

import java.io.Serializable;

public class Article implements Serializable {

    private String id;
    private String title;
    private String contents;
    private String profiles;
    /**
     * A null or empty value makes HomeNewsAdapter hide the row's image. Any other value is passed
     * to UIHelper to build the address the image is loaded from.
     */
    private String coverUrl;
    private String srcUrl;
    private String shareLink;
    private int share;

    public Article() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

}
