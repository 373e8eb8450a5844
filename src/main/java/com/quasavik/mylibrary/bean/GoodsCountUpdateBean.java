/*
 * Records a count change for a goods id, with the count as a double and an optional link to a bill
 * through billId.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsCountUpdateBean implements Serializable {
    public String id;
    public String goodsId;
    public double count;
    public String billId;
    public String time;
    /**
     * Not set by the constructor, so it stays null until a caller assigns it.
     */
    public BillPayBean billPayBean;

    public GoodsCountUpdateBean(String id, String goodsId, double count, String billId, String time) {
        this.id = id;
        this.goodsId = goodsId;
        this.count = count;
        this.billId = billId;
        this.time = time;
    }
}
