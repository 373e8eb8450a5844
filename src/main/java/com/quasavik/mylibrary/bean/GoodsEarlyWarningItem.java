/*
 * Describes one warning entry linking a goods id and a count id, with a date, a fractional count
 * and three int selectors: type, countType and level. Every field is public and set from the
 * constructor's eight arguments in declared order.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsEarlyWarningItem implements Serializable {
    public String id;
    public int type;
    public String goodsId;
    public String countId;
    public String date;
    public double count;
    public int countType;
    public int level;

    public GoodsEarlyWarningItem(String id, int type, String goodsId, String countId, String date, double count, int countType, int level) {
        this.id = id;
        this.type = type;
        this.goodsId = goodsId;
        this.countId = countId;
        this.date = date;
        this.count = count;
        this.countType = countType;
        this.level = level;
    }
}
