/*
 * Carries a tag's function, name and attribute, plus a cloud id that only the setter fills. Unlike
 * most beans here, its getters hand back null fields as null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TagBean implements Serializable {
    private String function;
    private String name;
    private String attr;
    private String cloudId;


    public TagBean() {

    }

    /**
     * Leaves cloudId null; call setCloudId afterwards when the tag has one.
     */
    public TagBean(String function, String name, String attr) {
        this.function = function;
        this.name = name;
        this.attr = attr;
    }

    public String getAttr() {
        return attr;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getFunction() {
        return function;
    }

    public String getName() {
        return name;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setName(String name) {
        this.name = name;
    }
}
