/*
 * Records one quantity entry: id, a fractional count, creation time, expiration time and a remark.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsCount implements Serializable {
    public String id;
    public double count;
    public String createTime;
    /**
     * The only private field, so the expiration time is read through getExpirationTime and cannot
     * be changed after construction.
     */
    private String expirationTime;
    public String remark;

    public GoodsCount(String id, double count, String createTime, String expirationTime, String remark) {
        this.id = id;
        this.count = count;
        this.createTime = createTime;
        this.expirationTime = expirationTime;
        this.remark = remark;
    }

    public String getExpirationTime() {
        return expirationTime;
    }
}
