/*
 * Holds a region's id and name as Strings, with a no-argument constructor and plain accessors;
 * nothing is validated.
 */
package cn.galnotro.cloud.d002.bean;

public class SysRegion {

    private String id;
    private String regionName;

    public SysRegion() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

}
