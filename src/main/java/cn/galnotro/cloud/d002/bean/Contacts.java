/*
 * Represents one contact link between a master and a friend. It carries a conversation id, a
 * status, an unread count, a display name and a group. It can also hold the linked MemberGroup,
 * Member and Doctor objects. Each of those implements Serializable, as do the String fields, so a
 * whole Contacts graph can pass through Java serialization.
 */
package cn.galnotro.cloud.d002.bean;

import java.io.Serializable;

public class Contacts implements Serializable {

    private String id;
    private String master;
    private String friend;
    private String convId;
    private int status;
    /**
     * unReadMsg is a plain int that starts at 0, and nothing here bounds it or stops it from going
     * negative.
     */
    private int unReadMsg;
    private String nickName;
    private String firstLetter;
    private String ask;
    /**
     * groupId and group are set separately and nothing here ties one to the other, so changing one
     * leaves the other as it was.
     */
    private String groupId;
    private MemberGroup group;
    private Member member;
    /**
     * Doctor holds a Contacts in turn, so a contact and its doctor can point at each other. Java
     * serialization writes such a cycle once and restores the shared references.
     */
    private Doctor doctor;

    public Contacts() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnReadMsg() {
        return unReadMsg;
    }

    public void setUnReadMsg(int unReadMsg) {
        this.unReadMsg = unReadMsg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public MemberGroup getGroup() {
        return group;
    }

    public void setGroup(MemberGroup group) {
        this.group = group;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

}
