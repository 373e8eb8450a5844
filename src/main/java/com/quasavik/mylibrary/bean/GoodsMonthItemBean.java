/*
 * Carries a date string, a count, a cover string and a future flag for one item; only the date and
 * the flag can change after construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsMonthItemBean implements Serializable {
    private String date;
    private int count;
    private String cover;
    private boolean isFuture;

    /**
     * The three-argument form sets the future flag to false, the same as the four-argument form
     * called with false.
     */
    public GoodsMonthItemBean(String date, int count, String cover) {
        this.date = date;
        this.count = count;
        this.cover = cover;
        this.isFuture = false;
    }


    public GoodsMonthItemBean(String date, int count, String cover, boolean isFuture) {
        this.date = date;
        this.count = count;
        this.cover = cover;
        this.isFuture = isFuture;
    }


    public int getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }

    public String getDate() {
        return date;
    }

    public boolean isFuture() {
        return isFuture;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFuture(boolean future) {
        isFuture = future;
    }
}
