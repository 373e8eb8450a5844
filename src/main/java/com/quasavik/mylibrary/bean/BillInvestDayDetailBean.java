/*
 * Fixed record of one investment item on one day, holding its id, name, type, value and
 * profit-and-loss, all set only through the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * 单日单个投资的详情。
 */
public class BillInvestDayDetailBean implements Serializable {

    private long itemId;

    private String itemName;

    private String itemType;

    private double value;

    private double pnl;

    public BillInvestDayDetailBean(long itemId, String itemName, String itemType, double value, double pnl) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemType = itemType;
        this.value = value;
        this.pnl = pnl;
    }

    public long getItemId() {
        return itemId;
    }

    /**
     * A null name or type is returned as an empty string, so callers can show the text without a
     * null check.
     */
    public String getItemName() {
        return itemName == null ? "" : itemName;
    }

    public String getItemType() {
        return itemType == null ? "" : itemType;
    }

    public double getPnl() {
        return pnl;
    }

    public double getValue() {
        return value;
    }
}
