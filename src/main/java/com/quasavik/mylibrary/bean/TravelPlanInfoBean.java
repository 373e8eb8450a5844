/*
 * Describes one itinerary item that belongs to a plan through parentId. It holds a type, a
 * reservation flag, a link, an app package, an optional place name and images. The comma-separated
 * image string is split into the images list both in the constructor and in setImage, which keeps
 * image and images in step when those two paths are used. getImages hands out the stored list
 * itself. Most getters turn null into "", but getId, getParentId, getName and getRemark return the
 * raw value.
 */
package com.quasavik.mylibrary.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 行程数据
 */
public class TravelPlanInfoBean implements Serializable {
    private String id;
    private String parentId;
    private String name;
    private int type;
    private boolean reservation;//是否预定
    private String remark;//备注
    private String link;//链接
    private String appPackageName;//App

    private String placeName; //所属地点名称，多地点模式下使用
    private String image;
    /**
     * Derived from image by a plain split on commas, with no trimming. Example: "a.jpg,,b.jpg"
     * gives ["a.jpg", "", "b.jpg"], while trailing empty pieces are dropped, so "a.jpg," gives
     * ["a.jpg"].
     */
    private ArrayList<String> images;
    //UI临时使用
    private String dayInfo;
    private boolean used;

    /**
     * Leaves images null. getImages creates the list on its first call.
     */
    public TravelPlanInfoBean() {
    }

    /**
     * Each shorter constructor adds "" for the next missing argument: appPackageName, then image,
     * then placeName. An item built with fewer arguments therefore has empty strings there, not
     * null.
     */
    public TravelPlanInfoBean(String id, String parentId, String name, int type, boolean reservation, String remark, String link) {
        this(id, parentId, name, type, reservation, remark, link, "");
    }

    public TravelPlanInfoBean(String id, String parentId, String name, int type, boolean reservation, String remark, String link, String appPackageName) {
        this(id, parentId, name, type, reservation, remark, link, appPackageName, "");
    }

    public TravelPlanInfoBean(String id, String parentId, String name, int type, boolean reservation, String remark, String link, String appPackageName, String image) {
        this(id, parentId, name, type, reservation, remark, link, appPackageName, "", image);
    }

    /**
     * placeName comes before image in this parameter order, while the nine-argument form ends with
     * image. Passing them in the wrong order swaps the two silently.
     */
    public TravelPlanInfoBean(String id, String parentId, String name, int type, boolean reservation, String remark, String link, String appPackageName, String placeName, String image) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.type = type;
        this.reservation = reservation;
        this.remark = remark;
        this.link = link;
        this.appPackageName = appPackageName;
        this.placeName = placeName;
        this.image = image;
        // TextUtils.isEmpty is true for both null and "", and both give an empty list rather than
        // a list holding one empty string.
        if (!TextUtils.isEmpty(image)) {
            images = new ArrayList<>(Arrays.asList(image.split(",")));
        } else {
            images = new ArrayList<>();
        }
    }

    public String getAppPackageName() {
        if (appPackageName == null) {
            return "";
        }
        return appPackageName;
    }

    public String getDayInfo() {
        if (dayInfo == null) {
            return "";
        }
        return dayInfo;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        if (image == null) {
            return "";
        }
        return image;
    }

    /**
     * Returns the stored list, so a caller's adds and removes land here. Those changes do not
     * rewrite the image string, and getImage keeps returning the text last set.
     */
    public ArrayList<String> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public String getLink() {
        if (link == null) {
            return "";
        }
        return link;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPlaceName() {
        if (placeName == null) {
            return "";
        }
        return placeName;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public boolean isReservation() {
        return reservation;
    }

    public boolean isUsed() {
        return used;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setDayInfo(String dayInfo) {
        this.dayInfo = dayInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Rebuilds images on every call, which discards any edits made earlier through getImages.
     */
    public void setImage(String image) {
        this.image = image;
        if (!TextUtils.isEmpty(image)) {
            this.images = new ArrayList<>(Arrays.asList(image.split(",")));
        } else {
            this.images = new ArrayList<>();
        }
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReservation(boolean reservation) {
        this.reservation = reservation;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

}
