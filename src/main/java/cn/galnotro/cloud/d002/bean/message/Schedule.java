/*
 * Plain record holding four text fields: remark, workday, creation time and doctor id. Only the
 * default constructor exists, so each field is null until its setter runs.
 */
package cn.galnotro.cloud.d002.bean.message;

public class Schedule {

    private String remark;
    private String workday;
    private String createTime;
    private String doctorId;

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setWorkday(String workday){
        this.workday = workday;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getRemark(){
        return remark;
    }
    public String getWorkday(){
        return workday;
    }
    public String getCreateTime(){
        return createTime;
    }
    public String getDoctorId(){
        return doctorId;
    }
}
