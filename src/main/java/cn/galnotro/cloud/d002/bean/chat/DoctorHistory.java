/*
 * Holds one doctor entry as a plain record: a numeric id and seven text fields for name, friend,
 * conversation, image, first letter, hospital and department. The constructors and accessors only
 * copy values; nothing is checked or derived.
 */
package cn.galnotro.cloud.d002.bean.chat;

public class DoctorHistory {

    /**
     * Long, so it stays null when the record is built with the no-argument constructor.
     */
    private Long id;
    private String realName;
    private String friend;
    private String convId;
    private String headimg;
    /**
     * Stored as given; nothing limits it to a single character.
     */
    private String firstLetter;
    private String hospitalName;
    private String deptName;

    public DoctorHistory() {
    }

    /**
     * Sets only the id; all seven text fields remain null.
     */
    public DoctorHistory(Long id) {
        this.id = id;
    }

    /**
     * The seven String parameters are matched by position only, so passing them in another order
     * compiles but fills the wrong fields.
     */
    public DoctorHistory(Long id, String realName, String friend, String convId, String headimg, String firstLetter, String hospitalName, String deptName) {
        this.id = id;
        this.realName = realName;
        this.friend = friend;
        this.convId = convId;
        this.headimg = headimg;
        this.firstLetter = firstLetter;
        this.hospitalName = hospitalName;
        this.deptName = deptName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }


}
