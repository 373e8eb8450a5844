/*
 * Records one quantity entry that belongs to a parent goods item through parentId, with creation
 * and expiry time strings, a remark, and user and cloud ids. The longer constructor also copies in
 * the goods' name, cover and class. addCount and subtractCount step the count by one, and
 * subtractCount never lets it go below zero. Most string getters return "" for null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsCountBean implements Serializable {
    private String cloudId;        // 云端 ID
    private String id;
    private String parentId;
    private String userId;
    private double count;
    private String createTime;
    private String expirationTime;
    private String remark;
    private String goodsName;
    private String goodsCover;
    private String goodsClass;


    /**
     * The short form leaves goodsName, goodsCover and goodsClass null, and their getters return
     * null as is; neither constructor sets userId or cloudId, which only their setters assign.
     */
    public GoodsCountBean(String id, String parentId, double count, String createTime,
                          String expirationTime, String remark) {
        this.id = id;
        this.parentId = parentId;
        this.count = count;
        this.createTime = createTime;
        this.expirationTime = expirationTime;
        this.remark = remark;
    }

    public GoodsCountBean(String id, String parentId, double count, String createTime,
                          String expirationTime, String remark,
                          String goodsName, String goodsCover, String goodsClass) {
        this.id = id;
        this.parentId = parentId;
        this.count = count;
        this.createTime = createTime;
        this.expirationTime = expirationTime;
        this.remark = remark;
        this.goodsName = goodsName;
        this.goodsCover = goodsCover;
        this.goodsClass = goodsClass;
    }

    /**
     * Adds exactly 1 whatever the fractional part, e.g. 2.5 becomes 3.5.
     */
    public void addCount() {
        this.count += 1;
    }

    public String getCloudId() { return cloudId != null ? cloudId : ""; }

    public double getCount() {
        return count;
    }

    public String getCreateTime() { return createTime != null ? createTime : ""; }

    public String getExpirationTime() { return expirationTime != null ? expirationTime : ""; }

    public String getGoodsClass() { return goodsClass; }

    public String getGoodsCover() { return goodsCover; }

    public String getGoodsName() { return goodsName; }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getRemark() {
        return remark != null ? remark : "";
    }

    public String getUserId() { return userId != null ? userId : ""; }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Clamps at zero without rounding: 2.5 becomes 1.5, 0.5 becomes -0.5 and is then set to 0, and
     * 0 stays 0.
     */
    public void subtractCount() {
        this.count -= 1;
        if (this.count < 0) {
            this.count = 0;
        }
    }
}
