/*
 * Stand-in for com.avos.avoscloud.im.v2.messages.AVIMTextMessage (LeanCloud realtime IM, not
 * served): a text message (_lctype -1) whose content is made from its text and attributes.
 */
package com.avos.avoscloud.im.v2.messages;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

public class AVIMTextMessage extends AVIMTypedMessage {

    private String text;
    private Map<String, Object> attrs;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String getContent() {
        JSONObject content = new JSONObject();
        content.put("_lctype", -1);
        content.put("_lctext", text);
        content.put("_lcattrs", attrs);
        return content.toJSONString();
    }
}
