/*
 * Holds one drink record: an id, name, int amount, creation time string and drink type, plus cloud
 * and user ids that are set later through setters. getHour cuts the clock time out of createTime
 * by fixed character positions, and getTypeString maps the type code to a label.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WaterBean implements Serializable {
    private String id;
    private String name;
    private int value;
    private String createTime;
    private int type;
    private String cloudId;
    private String userId;
    private boolean firstDelete;

    /**
     * cloudId and userId stay null after this constructor until their setters run.
     */
    public WaterBean(String id, String name, int value, String createTime, int type) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.createTime = createTime;
        this.type = type;
    }

    /**
     * The HH:mm part of createTime ("yyyy-MM-dd HH:mm:ss"); a shorter value gives "".
     */
    public String getHour() {
        // For a 19-character value characters 11 to 15 are returned; a null createTime gives ""
        // too, because the null test runs before length() is called.
        return createTime != null && createTime.length() >= 16 ? createTime.substring(11, 16) : "";
    }

    /**
     * 0 纯净水, 1 无糖饮料, 2 含糖饮料; any other type reads as 纯净水.
     */
    public String getTypeString() {
        return type != 1 ? type != 2 ? "纯净水" : "含糖饮料" : "无糖饮料";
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFirstDelete() {
        return firstDelete;
    }
}
