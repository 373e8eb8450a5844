/*
 * Holds one day's net amount for a month view together with a flag for a future day; only the date
 * can change after construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillPayMonthBean implements Serializable {

    private String date;
    private double dailyNet;
    private boolean future;

    public BillPayMonthBean(String date, double dailyNet, boolean future) {
        this.date = date;
        this.dailyNet = dailyNet;
        this.future = future;
    }

    public double getDailyNet() {
        return dailyNet;
    }

    public String getDate() {
        return date;
    }

    public boolean isFuture() {
        return future;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
