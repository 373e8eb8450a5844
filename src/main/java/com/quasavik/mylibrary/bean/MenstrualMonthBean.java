/*
 * One entry of a month view: an int date, an optional DateRemarkItem, and flags for future, today
 * and selected. Only date and today can change after construction. The DateRemarkItem is returned
 * as stored, with no null guard.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MenstrualMonthBean implements Serializable {
    private int date;
    private DateRemarkItem bean;
    private boolean future;
    private boolean today;
    private boolean select;

    public MenstrualMonthBean(int date, DateRemarkItem bean, boolean future, boolean today, boolean select) {
        this.date = date;
        this.bean = bean;
        this.future = future;
        this.today = today;
        this.select = select;
    }

    public int getDate() {
        return date;
    }

    public DateRemarkItem getBean() {
        return bean;
    }

    public boolean isFuture() {
        return future;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isSelect() {
        return select;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setDate(int date) {
        this.date = date;
    }
}
