/*
 * Holds a doctor's profile: identity and contact details, birthday, skills and experience, pricing
 * and account figures, registration progress, and links to hospital, department, post and contact
 * entry. Every object-typed field holds a String, a Date or a class that implements Serializable,
 * so a Doctor and its linked objects can go through Java serialization together.
 */
package cn.galnotro.cloud.d002.bean;

import java.io.Serializable;
import java.util.Date;

public class Doctor implements Serializable {

    private String id;
    private String keys;
    private String realName;
    private String headimg;
    private String mobile;
    private String firstLetter;
    /**
     * getBirthday returns the stored Date instance itself and setBirthday keeps the caller's
     * instance, so a change made through either reference changes this Doctor's birthday too.
     */
    private Date birthday;
    private String nativePlace;
    private String goodAt;
    private String practExp;
    /**
     * price, referImgText, addFriends, accountSurplus and accountWithdraw are primitive ints. A
     * missing value therefore reads as 0 rather than null, and this class applies no unit or range
     * checks.
     */
    private int price;
    private int referImgText;
    private int addFriends;
    private int accountSurplus;
    private int accountWithdraw;
    /**
     * status and regStep are plain ints whose values are not checked here.
     */
    private int status;
    private int regStep;
    /**
     * hospital and dept add only a name each, because Hospital and SysDepartment each hold a
     * single name field.
     */
    private Hospital hospital;
    private SysDepartment dept;
    /**
     * post is typed SysDict, which carries a name and an isSelect flag.
     */
    private SysDict post;
    /**
     * The Contacts held here can hold this same Doctor back. Java serialization handles the loop
     * with back-references instead of recursing forever.
     */
    private Contacts contacts;

    public Doctor() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getPractExp() {
        return practExp;
    }

    public void setPractExp(String practExp) {
        this.practExp = practExp;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getReferImgText() {
        return referImgText;
    }

    public void setReferImgText(int referImgText) {
        this.referImgText = referImgText;
    }

    public int getAddFriends() {
        return addFriends;
    }

    public void setAddFriends(int addFriends) {
        this.addFriends = addFriends;
    }

    public int getAccountSurplus() {
        return accountSurplus;
    }

    public void setAccountSurplus(int accountSurplus) {
        this.accountSurplus = accountSurplus;
    }

    public int getAccountWithdraw() {
        return accountWithdraw;
    }

    public void setAccountWithdraw(int accountWithdraw) {
        this.accountWithdraw = accountWithdraw;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRegStep() {
        return regStep;
    }

    public void setRegStep(int regStep) {
        this.regStep = regStep;
    }

    public Hospital getHospital() {
        return hospital;
    }

    public void setHospital(Hospital hospital) {
        this.hospital = hospital;
    }

    public SysDepartment getDept() {
        return dept;
    }

    public void setDept(SysDepartment dept) {
        this.dept = dept;
    }

    public SysDict getPost() {
        return post;
    }

    public void setPost(SysDict post) {
        this.post = post;
    }

    public Contacts getContacts() {
        return contacts;
    }

    public void setContacts(Contacts contacts) {
        this.contacts = contacts;
    }

}
