/*
 * Holds a hospital's name and implements Serializable so it can travel inside a serialized Doctor.
 */
package cn.galnotro.cloud.d002.bean;

import java.io.Serializable;

public class Hospital implements Serializable {

    private String hospitalName;

    public Hospital() {
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

}
