/*
 * Holds one stored chat message as a flat record: a numeric id and twelve text fields for
 * conversation, status, sender, receiver, time, content and file details. Every value is a String,
 * including ones that PullMessage, Message and Lcfile hold as numbers or booleans, so callers must
 * turn those into text before filling this record. It has no logic of its own; the constructors
 * and accessors only copy references in and out.
 */
package cn.galnotro.cloud.d002.bean.chat;

public class ChatHistory {

    /**
     * Long rather than long, so a record made with the no-argument constructor keeps a null id
     * until one is set.
     */
    private Long id;
    private String conversationId;
    private String messageStatus;
    private String msgId;
    private String convId;
    private String from;
    /**
     * Kept as text, so a numeric time such as PullMessage's long timestamp has to be converted
     * before it is stored here.
     */
    private String timeStamp;
    private String to;
    private String lctype;
    private String lctext;
    private String url;
    private String push;
    private String local;

    public ChatHistory() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public ChatHistory(Long id) {
        this.id = id;
    }

    /**
     * All twelve text parameters are Strings, so swapping two arguments still compiles and
     * silently fills the wrong fields; callers must follow the field order above.
     */
    public ChatHistory(Long id, String conversationId, String messageStatus, String msgId, String convId, String from, String timeStamp, String to, String lctype, String lctext, String url, String push, String local) {
        this.id = id;
        this.conversationId = conversationId;
        this.messageStatus = messageStatus;
        this.msgId = msgId;
        this.convId = convId;
        this.from = from;
        this.timeStamp = timeStamp;
        this.to = to;
        this.lctype = lctype;
        this.lctext = lctext;
        this.url = url;
        this.push = push;
        this.local = local;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getLctype() {
        return lctype;
    }

    public void setLctype(String lctype) {
        this.lctype = lctype;
    }

    public String getLctext() {
        return lctext;
    }

    public void setLctext(String lctext) {
        this.lctext = lctext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }


}
