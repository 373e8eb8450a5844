/*
 * Mutable line with count, name, price, remark and total; total is not computed here.
 */
package com.quasavik.mylibrary.bean;

public final class MoneyEntry {
    public int count;
    public String name;
    public double price;
    public String remark;
    public double total;
}
