/*
 * Holds a flat, all-String record of a contact entry with its group and member. contactsId,
 * nickName and firstLetter line up with Contacts, groupId and groupTitle with MemberGroup, and the
 * member fields with Member's id, name, mobile, img, firstLetter, gender and birthday. Gender and
 * birthday are an int and a Date in Member but Strings here, so converting between the two forms
 * needs parsing and formatting outside this class.
 */
package cn.galnotro.cloud.d002.bean.chat;

public class MemberHistory {

    /**
     * id is a separate Long key, null unless set, and distinct from contactsId.
     */
    private Long id;
    private String contactsId;
    private String nickName;
    /**
     * firstLetter belongs to the contact entry while memberFirstLetter belongs to the member, so
     * the two can differ.
     */
    private String firstLetter;
    private String groupId;
    private String groupTitle;
    private String memberId;
    private String memberName;
    private String memberMobile;
    private String memberImg;
    private String memberFirstLetter;
    /**
     * memberGender holds as text what Member keeps as an int. For example, String.valueOf(1) gives
     * "1" and Integer.parseInt turns it back, while a null or non-numeric value throws
     * NumberFormatException.
     */
    private String memberGender;
    /**
     * memberBirthday is a String, so its format is whatever the filling code chose, and no date
     * parsing happens here.
     */
    private String memberBirthday;

    public MemberHistory() {
    }

    public MemberHistory(Long id) {
        this.id = id;
    }

    /**
     * Takes all thirteen fields in declaration order. Twelve of them are Strings, so swapping two
     * compiles without error.
     */
    public MemberHistory(Long id, String contactsId, String nickName, String firstLetter, String groupId, String groupTitle, String memberId, String memberName, String memberMobile, String memberImg, String memberFirstLetter, String memberGender, String memberBirthday) {
        this.id = id;
        this.contactsId = contactsId;
        this.nickName = nickName;
        this.firstLetter = firstLetter;
        this.groupId = groupId;
        this.groupTitle = groupTitle;
        this.memberId = memberId;
        this.memberName = memberName;
        this.memberMobile = memberMobile;
        this.memberImg = memberImg;
        this.memberFirstLetter = memberFirstLetter;
        this.memberGender = memberGender;
        this.memberBirthday = memberBirthday;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public String getMemberFirstLetter() {
        return memberFirstLetter;
    }

    public void setMemberFirstLetter(String memberFirstLetter) {
        this.memberFirstLetter = memberFirstLetter;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(String memberGender) {
        this.memberGender = memberGender;
    }

    public String getMemberBirthday() {
        return memberBirthday;
    }

    public void setMemberBirthday(String memberBirthday) {
        this.memberBirthday = memberBirthday;
    }

}
