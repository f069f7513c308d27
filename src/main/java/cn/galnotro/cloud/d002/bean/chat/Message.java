/*
 * Models the body of a chat message for Jackson: a free-form attribute map, an integer type, text
 * and an optional Lcfile. Each getter and setter carries the exact JSON key, so the
 * underscore-prefixed names are read and written exactly as they stand.
 */
package cn.galnotro.cloud.d002.bean.chat;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

public class Message {
    public Map<String, Object> _lcattrs;

    /**
     * A primitive int, so a message whose JSON lacks this key keeps the value 0.
     */
    public int _lctype;

    public String _lctext;

    public Lcfile _lcfile;

public Message(){

}
    public Message(String jsonStr) {

    }

    @JsonProperty("_lcattrs")
    public Map<String, Object> get_lcattrs() {
        return _lcattrs;
    }

    @JsonProperty("_lcattrs")
    public void set_lcattrs(Map<String, Object> _lcattrs) {
        this._lcattrs = _lcattrs;
    }

    @JsonProperty("_lctype")
    public int get_lctype() {
        return _lctype;
    }

    @JsonProperty("_lctype")
    public void set_lctype(int _lctype) {
        this._lctype = _lctype;
    }

    @JsonProperty("_lctext")
    public String get_lctext() {
        return _lctext;
    }

    @JsonProperty("_lctext")
    public void set_lctext(String _lctext) {
        this._lctext = _lctext;
    }

    @JsonProperty("_lcfile")
    public Lcfile get_lcfile() {
        return _lcfile;
    }

    @JsonProperty("_lcfile")
    public void set_lcfile(Lcfile _lcfile) {
        this._lcfile = _lcfile;
    }
}
