/*
 * Single-method callback that receives a selected date passed as a string.
 */
package com.quasavik.mylibrary.widget;

public interface DayClickListener {
    void onDayClick(String selectedDate);
}
