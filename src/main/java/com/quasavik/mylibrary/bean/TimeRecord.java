/*
 * Holds one amount of hours as a public double.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TimeRecord implements Serializable {
    public double hours;

    public TimeRecord(double hours) {
        this.hours = hours;
    }
}
