/*
 * Stores one goods entry with its status code, status name, numeric count, name and cover, plus a
 * display flag that the constructor leaves false. getStatusString maps the status code to a fixed
 * label and does not use the stored statusName.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsStatusBean implements Serializable {
    private String statusId;
    private String goodsId;
    private String statusName;
    /**
     * A double, so fractional counts are kept exactly as given.
     */
    private double count;
    private int status;
    private String name;
    private String cover;
    /**
     * Not set by the constructor; it stays false until setShowStatus is called.
     */
    private boolean showStatus = false;

    public GoodsStatusBean(String statusId, String goodsId, String statusName, double count, int status, String name, String cover) {
        this.statusId = statusId;
        this.goodsId = goodsId;
        this.statusName = statusName;
        this.count = count;
        this.status = status;
        this.name = name;
        this.cover = cover;
    }

    public double getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * Returns the fixed label for codes 1, 2 and 3, and an empty string for any other code,
     * including 0. It never reads statusName, so the two values can disagree.
     */
    public String getStatusString() {
        String s = "";
        if (status == 1) {
            s = "待发货";
        } else if (status == 2) {
            s = "已发货";
        } else if (status == 3) {
            s = "待评价";
        }
        return s;
    }

    public boolean isShowStatus() {
        return showStatus;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
