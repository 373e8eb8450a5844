/*
 * Names a goods class and subclass with an optional cloud id; getMyClass and getCloudId return ""
 * for null, while getSubclass may return null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsCategoryBean implements Serializable {
    private String myClass;         // 类别名称
    private String subclass;        // 子类名称
    private String cloudId;         // 云端 ID

    /**
     * Leaves all three fields null.
     */
    public GoodsCategoryBean() {}

    public GoodsCategoryBean(String myClass, String subclass) {
        this.myClass = myClass;
        this.subclass = subclass;
    }

    public String getCloudId() { return cloudId != null ? cloudId : ""; }

    public String getMyClass() {
        return myClass != null ? myClass : "";
    }

    public String getSubclass() {
        return subclass;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }
}
