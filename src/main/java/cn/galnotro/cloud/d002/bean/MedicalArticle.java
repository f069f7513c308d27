/*
 * Carries an article's id, title, cover image URL and author unit as plain Strings with no checks.
 */
package cn.galnotro.cloud.d002.bean;

public class MedicalArticle {

    private String id;
    private String title;
    /**
     * coverUrl is stored as given, and this class neither checks that it is a valid URL nor loads
     * the image.
     */
    private String coverUrl;
    private String authorUnit;

    public MedicalArticle() {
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAuthorUnit() {
        return authorUnit;
    }

    public void setAuthorUnit(String authorUnit) {
        this.authorUnit = authorUnit;
    }

}
