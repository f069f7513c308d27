/*
 * Wraps a single type name with a no-argument constructor and plain accessors.
 */
package cn.galnotro.cloud.d002.bean;

public class Department {

    private String typeName;

    public Department() {
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
