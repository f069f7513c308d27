/*
 * Holds a member's profile: id, name, mobile, image, first letter, gender and birthday. It
 * implements Serializable, and its fields are Strings, an int and a Date, so it can be written
 * inside a serialized Contacts.
 */
package cn.galnotro.cloud.d002.bean;

import java.io.Serializable;
import java.util.Date;

public class Member implements Serializable {

    private String id;
    private String name;
    private String mobile;
    private String img;
    private String firstLetter;
    /**
     * gender is a plain int that defaults to 0, and no values for it are defined here.
     */
    private int gender;
    /**
     * getBirthday returns the stored Date itself, so edits to it change this Member's birthday.
     */
    private Date birthday;

    public Member() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

}
