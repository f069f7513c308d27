/*
 * Describes a file attached to a chat message: its url, a push flag and an optional local value,
 * with constructors that fill progressively more of them.
 */
package cn.galnotro.cloud.d002.bean.chat;

public class Lcfile {
    public Boolean push = false;        // 要不要把消息推给接收方

    public String local = null;

    public String url;


    public Lcfile(){}

    public Lcfile(String _url) {
        this.url = _url;
    }

    public Lcfile(String _url, boolean push) {
        this.url = _url;
        this.push = push;
    }

    public Lcfile(String _url,boolean push,String local){
        this.url = _url;
        this.push = push;
        this.local = local;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    /**
     * Takes a Boolean, so unlike the constructors it can set push to null, which getPush then
     * returns.
     */
    public void setPush(Boolean push) {
        this.push = push;
    }

    public Boolean getPush() {
        return push;
    }

    public String getUrl() {

        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
