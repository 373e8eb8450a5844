/*
 * Holds one planned event with its day, hour, type, info name, remark and image, plus a pending
 * flag and an int infoIndex. Every String getter returns an empty string in place of null, so
 * callers can show or compare text without null checks.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TravelPlanAIEventBean implements Serializable {
    private String hour, infoName, remark, image;
    /**
     * infoIndex starts at -1, while day and type default to 0, so an index never set can be told
     * apart from index 0. Only setInfoIndex changes it.
     */
    private int day, type, infoIndex = -1;
    private boolean pending = false;

    public int getDay() {
        return day;
    }

    public String getHour() {
        return hour == null ? "" : hour;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public int getInfoIndex() {
        return infoIndex;
    }

    public String getInfoName() {
        return infoName == null ? "" : infoName;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public int getType() {
        return type;
    }

    public boolean isPending() {
        return pending;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInfoIndex(int infoIndex) {
        this.infoIndex = infoIndex;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }
}
