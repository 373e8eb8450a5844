/*
 * Pairs a date string with a count stored as a double, so the count may hold fractions.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WarningDate implements Serializable {
    public String date;
    public double count;

    public WarningDate(String date, double count) {
        this.date = date;
        this.count = count;
    }
}
