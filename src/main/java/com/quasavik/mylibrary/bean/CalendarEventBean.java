/*
 * Groups the OneDayBean items that belong to one hour.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class CalendarEventBean implements Serializable {
    private int hour;
    private List<OneDayBean> beans;

    /**
     * Keeps the passed list reference itself, so later edits to that list show through getBeans.
     */
    public CalendarEventBean(int hour, List<OneDayBean> beans) {
        this.hour = hour;
        this.beans = beans;
    }

    public int getHour() {
        return hour;
    }

    public List<OneDayBean> getBeans() {
        return beans;
    }
}
