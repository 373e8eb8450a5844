/*
 * A scene category whose id, name, start and end times, remark and style are all fixed by the
 * constructor; only position has a setter. The app list starts empty, and getData returns the
 * bean's own list, so callers fill it directly.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppSceneCategoryBean implements Serializable {
    private String id;
    private String name;
    private String startTime;
    private String endTime;
    private String remark;
    private int style;
    private int position;
    // AppInfo holds a Drawable and is not serializable, so the apps stay out of an Intent extra.
    private transient ArrayList<AppInfo> data = new ArrayList<>();

    public AppSceneCategoryBean(String id, String name, String startTime, String endTime, String remark, int style) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.remark = remark;
        this.style = style;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStyle() {
        return style;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the field itself, not a copy. After Java deserialization it returns null, because
     * transient fields are not restored and the field initializer does not run.
     */
    public ArrayList<AppInfo> getData() {
        return data;
    }
}
