/*
 * Pairs a GoodsBean with a sold price, start and end date strings and a count.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsRecordBean implements Serializable {
    public GoodsBean goods;
    /**
     * soldPrice and count are boxed, so null can mark a missing value instead of 0.
     */
    public Double soldPrice;
    public String startDate;
    public String endDate;
    public Integer count;

    public GoodsRecordBean(GoodsBean goods, Double soldPrice, String startDate, String endDate, Integer count) {
        this.goods = goods;
        this.soldPrice = soldPrice;
        this.startDate = startDate;
        this.endDate = endDate;
        this.count = count;
    }
}
