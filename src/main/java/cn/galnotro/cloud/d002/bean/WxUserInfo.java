/*
 * Holds a user's nickname, unionid and openid as plain Strings, with accessors and no checks.
 */
package cn.galnotro.cloud.d002.bean;

public class WxUserInfo {

    private String nickname;
    /**
     * unionid and openid are separate ids kept side by side, and nothing here relates or validates
     * them.
     */
    private String unionid;
    private String openid;

    public WxUserInfo() {
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

}
