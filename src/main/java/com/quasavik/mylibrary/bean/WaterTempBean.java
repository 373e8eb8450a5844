/*
 * Holds an id, name, int value and type, with name, value and type changeable through setters; id
 * stays as constructed.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WaterTempBean implements Serializable {
    private String id;
    private String name;
    private int value;
    private int type;
    private String cloudId;

    /**
     * Leaves cloudId null; only setCloudId assigns it.
     */
    public WaterTempBean(String id, String name, int value, int type) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }
}
