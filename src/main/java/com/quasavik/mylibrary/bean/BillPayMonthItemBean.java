/*
 * Pairs a date string with that day's net amount and a future flag. The amount and flag are fixed
 * at construction, and only setDate changes the bean.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillPayMonthItemBean implements Serializable {

    private String date;
    private double dailyNet;
    private boolean future;

    public BillPayMonthItemBean(String date, double dailyNet, boolean future) {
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
