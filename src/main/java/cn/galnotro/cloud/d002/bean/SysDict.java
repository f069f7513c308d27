/*
 * Holds an entry name and an isSelect flag, and is Serializable for use as a Doctor's post.
 */
package cn.galnotro.cloud.d002.bean;

import java.io.Serializable;

public class SysDict implements Serializable {

    private String dictName;
    /**
     * isSelect starts false. Its setter is setIsSelect, while the getter is isSelect().
     */
    private boolean isSelect;

    public SysDict() {
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
