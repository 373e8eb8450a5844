/*
 * Holds one place entry with its place name, name, remark, link, image, app package name and type,
 * plus a selected flag and an existing flag. Every String getter returns an empty string in place
 * of null, so callers can compare or display text without null checks.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TravelPlanAIInfoBean implements Serializable {
    private String placeName, name, remark, link, image, appPackageName;
    /**
     * Plain int with no validation; it stays 0 until setType is called.
     */
    private int type;
    /**
     * Starts true, so a new entry counts as selected until setSelected(false); existing starts
     * false until setExisting(true).
     */
    private boolean selected = true;
    private boolean existing = false;

    public String getAppPackageName() {
        return appPackageName == null ? "" : appPackageName;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPlaceName() {
        return placeName == null ? "" : placeName;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public int getType() {
        return type;
    }

    public boolean isExisting() {
        return existing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setExisting(boolean existing) {
        this.existing = existing;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
