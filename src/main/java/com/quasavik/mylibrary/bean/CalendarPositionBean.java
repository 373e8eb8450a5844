/*
 * Wraps one hour position as a read-only double.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CalendarPositionBean implements Serializable {
    private double hour;

    public CalendarPositionBean(double hour) {
        this.hour = hour;
    }

    public double getHour() {
        return hour;
    }
}
