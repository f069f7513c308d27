/*
 * Holds a department name and implements Serializable so it can be carried inside a serialized
 * Doctor.
 */
package cn.galnotro.cloud.d002.bean;

import java.io.Serializable;

public class SysDepartment implements Serializable {

    private String deptName;

    public SysDepartment() {
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

}
