/*
 * Holds one daily price row for a tracked code. It carries a trade date, a closing price, a data
 * type, a remark, a favourite marker and create and update times, all fixed at construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillTrackDailyBean implements Serializable {
    private long id;
    private String refCode;
    /**
     * The trade date is kept as a String, so any ordering or comparison of days depends on the
     * format callers supply.
     */
    private String tradeDate;
    private double closePrice;
    private int dataType;
    private String remark;
    /**
     * Stored as an int with no boolean view here, so callers compare the number themselves.
     */
    private int isFavorite;
    private String createTime;
    private String updateTime;

    /**
     * Takes nine values in field order; id, dataType and isFavorite are numeric, and the rest are
     * Strings.
     */
    public BillTrackDailyBean(long id, String refCode, String tradeDate, double closePrice, int dataType, String remark, int isFavorite, String createTime, String updateTime) {
        this.id = id;
        this.refCode = refCode;
        this.tradeDate = tradeDate;
        this.closePrice = closePrice;
        this.dataType = dataType;
        this.remark = remark;
        this.isFavorite = isFavorite;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public int getDataType() {
        return dataType;
    }

    public String getRemark() {
        return remark;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
