/*
 * Holds one bill entry: an amount as a double plus type, category, subcategory, account, date and
 * remark strings.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillRecord implements Serializable {
    /**
     * Unlike the other fields, id is private with only a getter, so it keeps the constructed value
     * while the public fields can be changed directly.
     */
    private String id;
    public double price;
    public String type;
    public String category;
    public String subCategory;
    public String account;
    public String date;
    public String remark;

    public BillRecord(String id, double price, String type, String category, String subCategory, String account, String date, String remark) {
        this.id = id;
        this.price = price;
        this.type = type;
        this.category = category;
        this.subCategory = subCategory;
        this.account = account;
        this.date = date;
        this.remark = remark;
    }

    public String getId() {
        return id;
    }
}
