/*
 * Collects totals for one bill type or name: an amount, a total, a count and, optionally, the
 * bills behind them.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class BillTypeStat implements Serializable {
    public double amount;
    public double total;
    public int count;
    public String name;
    public String type;
    public List<BillPayBean> bills;

    /**
     * The bills field is not set here and stays null until a caller assigns a list.
     */
    public BillTypeStat(double amount, double total, int count, String name, String type) {
        this.amount = amount;
        this.total = total;
        this.count = count;
        this.name = name;
        this.type = type;
    }
}
