/*
 * Holds a goods id, start and end time strings, a price, a remark, a name and a cover. Some
 * getters return an empty string for null and others return the raw field, so callers must still
 * check createTime, remark and cover for null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsValueBean implements Serializable {
    private String goodsId;
    private String createTime;
    private String endTime;
    private double price;
    private String remark;
    private String name;
    private String cover;

    public GoodsValueBean(String goodsId, String createTime, String endTime, double price, String remark, String name, String cover) {
        this.goodsId = goodsId;
        this.createTime = createTime;
        this.endTime = endTime;
        this.price = price;
        this.remark = remark;
        this.name = name;
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Null becomes "", so callers can test for emptiness without a null check; getGoodsId and
     * getName follow the same rule.
     */
    public String getEndTime() {
        if (endTime == null) {
            return "";
        }
        return endTime;
    }

    public String getGoodsId() {
        if (goodsId == null) {
            return "";
        }
        return goodsId;
    }

    /**
     * Name and cover have no setter, so they are fixed at construction.
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
