/*
 * Holds three strings, errmsg, access_token and openid, with a public no-argument constructor and
 * a getter and setter for each.
 */
package cn.galnotro.cloud.d002.bean;

public class AccessToken {

    private String errmsg;
    private String access_token;
    private String openid;

    public AccessToken() {
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

}
