/*
 * Holds one saving goal: its id, a name, the current and target amounts, and a linked goods id.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillSaveMoneyBean implements Serializable {
    private String id;
    private String name;
    private double current;
    private double target;
    private String goodsid;

    /**
     * No relation between current and target is checked here; current may exceed target or either
     * may be zero or negative, exactly as passed.
     */
    public BillSaveMoneyBean(String id, String name, double current, double target, String goodsid) {
        this.id = id;
        this.name = name;
        this.current = current;
        this.target = target;
        this.goodsid = goodsid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getCurrent() {
        return current;
    }

    public double getTarget() {
        return target;
    }

    public String getGoodsid() {
        return goodsid;
    }
}
