/*
 * Receives a chosen year and month together with a date-time string.
 */
package com.quasavik.mylibrary.pop;

public interface OnYearMonthChosenListener {
    void onChosen(int year, int month, String dateTime);
}
