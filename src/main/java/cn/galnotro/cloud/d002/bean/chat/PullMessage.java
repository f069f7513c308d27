/*
 * Maps one message record from JSON whose keys use hyphens, such as msg-id and conv-id, onto
 * underscore-named fields through Jackson's @JsonProperty on each getter and setter pair. The
 * message body sits nested as a Message under the data key. messageStatus has no annotation, so
 * Jackson handles it under its bean name, messageStatus.
 */
package cn.galnotro.cloud.d002.bean.chat;

import org.codehaus.jackson.annotate.JsonProperty;

public class PullMessage {
   /**
    * Starts at 0 and changes only through setMessageStatus.
    */
   private int messageStatus=0;

    private String ack_at;
    
    private String msg_id;
    
    private String conv_id;
    
    private boolean is_conv;
    
    private String from;
    
    private boolean bin;
    
    /**
     * Primitive long, so a JSON record without a timestamp key leaves it at 0.
     */
    private long timestamp;
    
    private boolean is_room;
    
    private String from_ip;
    
    private String to;
    
    /**
     * Created up front so getData returns a usable Message even when the JSON has no data key;
     * setData can still replace it, including with null.
     */
    private Message data = new Message();

    public int getMessageStatus(){
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    @JsonProperty("ack-at")
    public String getAck_at() { return ack_at; }

    @JsonProperty("ack-at")
    public void setAck_at(String ack_at) { this.ack_at = ack_at; }

    @JsonProperty("msg-id")
    public String getMsg_id() { return msg_id; }

    @JsonProperty("msg-id")
    public void setMsg_id(String msg_id) { this.msg_id = msg_id; }

    @JsonProperty("conv-id")
    public String getConv_id() { return conv_id; }

    @JsonProperty("conv-id")
    public void setConv_id(String conv_id) { this.conv_id = conv_id; }

    /**
     * Named with get rather than is; the annotation pins the JSON key to is-conv whatever name
     * Jackson would derive from the method.
     */
    @JsonProperty("is-conv")
    public boolean getIs_conv() { return is_conv; }

    @JsonProperty("is-conv")
    public void setIs_conv(boolean is_conv) { this.is_conv = is_conv; }

    @JsonProperty("from")
    public String getFrom() { return from; }

    @JsonProperty("from")
    public void setFrom(String from) { this.from = from; }

    @JsonProperty("bin")
    public boolean getBin() { return bin; }

    @JsonProperty("bin")
    public void setBin(boolean bin) { this.bin = bin; }

    @JsonProperty("timestamp")
    public long getTimestamp() { return timestamp; }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    @JsonProperty("is-room")
    public boolean getIs_room() { return is_room; }

    @JsonProperty("is-room")
    public void setIs_room(boolean is_room) { this.is_room = is_room; }

    @JsonProperty("from-ip")
    public String getFrom_ip() { return from_ip; }

    @JsonProperty("from-ip")
    public void setFrom_ip(String from_ip) { this.from_ip = from_ip; }

    @JsonProperty("to")
    public String getTo() { return to; }

    @JsonProperty("to")
    public void setTo(String to) { this.to = to; }

    @JsonProperty("data")
    public Message getData() { return data; }

    @JsonProperty("data")
    public void setData(Message data) { this.data = data; }
}
