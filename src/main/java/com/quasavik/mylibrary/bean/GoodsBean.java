/*
 * Describes one goods item: name, class and subclass, price, count, expiry and unit numbers, code,
 * instructions and a lifecycle status. It also carries list-display state (isFirst, position,
 * showPk), a cloud id, a linked BillSaveMoneyBean and a list of GoodsCountBean entries. Several
 * getters substitute defaults for null. getStatusText maps the status to a Chinese label through
 * getStatus, so a missing status reads as active.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsBean implements Serializable {
    /**
     * Status values for the status field; getStatus falls back to STATUS_ACTIVE, and getStatusText
     * maps each value to a label.
     */
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_SOLD = "sold";
    public static final String STATUS_GIVEN = "given";
    public static final String STATUS_DISCARDED = "discarded";
    public static final String STATUS_LOST = "lost";

    /**
     * Display state that neither constructor sets: isFirst is false, position 0 and showPk false
     * until their setters run.
     */
    private boolean isFirst = false;
    private int position = 0;

    private BillSaveMoneyBean billSaveMoneyBean;
    private String cloudId;         // 云端 ID
    private boolean showPk;
    private String remark;
    private String id;
    private String name;
    private String myClass;
    private String subclass;
    private String cover;
    private double price;
    private double count;
    private int expirationTime;
    private int unitValue;
    private String code;
    private String instructions;
    private String status;
    private List<GoodsCountBean> goodsCountBeans;


    /**
     * Instructions and status may be passed as null; getStatus treats null or "" as active.
     */
    public GoodsBean(String id, String name, String myClass, String subclass,
                     double price, double count, String remark, String cover, int expirationTime,
                     int unitValue, String code, String instructions, String status) {
        this.id = id;
        this.name = name;
        this.myClass = myClass;
        this.subclass = subclass;
        this.price = price;
        this.count = count;
        this.remark = remark;
        this.cover = cover;
        this.expirationTime = expirationTime;
        this.unitValue = unitValue;
        this.code = code;
        this.instructions = instructions;
        this.status = status;
    }

    /** Without instructions and status (a scanned goods lookup); status then reads as active. */
    public GoodsBean(String id, String name, String myClass, String subclass,
                     double price, double count, String remark, String cover, int expirationTime,
                     int unitValue, String code) {
        // Passing null for instructions means getInstructions returns null for beans built this
        // way.
        this(id, name, myClass, subclass, price, count, remark, cover, expirationTime, unitValue, code, null, null);
    }

    public BillSaveMoneyBean getBillSaveMoneyBean() {
        return billSaveMoneyBean;
    }

    public String getCloudId() { return cloudId != null ? cloudId : ""; }

    public String getCode() {
        return code;
    }

    public double getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }

    public int getExpirationTime() {
        return expirationTime;
    }

    public List<GoodsCountBean> getGoodsCountBeans() {
        // Lazily creates and keeps an empty list, so a caller can add to the returned list
        // directly; a setGoodsCountBeans(null) is undone on the next get.
        if (goodsCountBeans == null) {
            goodsCountBeans = new ArrayList<>();
        }
        return goodsCountBeans;
    }

    public String getId() {
        return id != null ? id : "";
    }

    public String getInstructions() {
        return instructions;
    }

    /**
     * Unlike name, subclass and remark, the fields myClass, code, cover and instructions are
     * returned as stored and may be null.
     */
    public String getMyClass() {
        return myClass;
    }

    public String getName() { return name != null ? name : ""; }

    public int getPosition() {
        return position;
    }

    public double getPrice() {
        return price;
    }

    public String getRemark() {
        return remark != null ? remark : "";
    }

    public String getStatus() {
        // Both null and "" count as active, so a record without a status is treated as an active
        // item.
        return status != null && !status.isEmpty() ? status : STATUS_ACTIVE;
    }

    public String getStatusText() {
        // Switching on the String is valid because getStatus never returns null; an unrecognised
        // value falls to default and shows the active label, e.g. "pending" gives "在用/在库".
        switch (getStatus()) {
            case STATUS_SOLD: return "已卖出";
            case STATUS_GIVEN: return "已送人";
            case STATUS_DISCARDED: return "已丢弃";
            case STATUS_LOST: return "已丢失";
            case STATUS_ACTIVE:
            default: return "在用/在库";
        }
    }

    public String getSubclass() {
        return subclass != null ? subclass : "";
    }

    public int getUnitValue() {
        return unitValue;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isShowPk() {
        return showPk;
    }

    public void setBillSaveMoneyBean(BillSaveMoneyBean billSaveMoneyBean) {
        this.billSaveMoneyBean = billSaveMoneyBean;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setGoodsCountBeans(List<GoodsCountBean> goodsCountBeans) {
        this.goodsCountBeans = goodsCountBeans;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowPk(boolean showPk) {
        this.showPk = showPk;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
