/*
 * Formats the date chosen in a date picker as zero-padded year-month-day text. It writes that text
 * into the search activity's start-date field when mode is 0, and into its end-date field for any
 * other mode.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 搜索日期选择监听
 */
public final class BillSearchDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final BillSearchActivity activity;

    public BillSearchDateSetListener(BillSearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        switch (mode) {
            case 0 -> {
                // DatePicker months are zero-based, so 1 is added; for example year 2024, month 0,
                // day 5 becomes "2024-01-05".
                final String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                activity.binding.tvStartDate.setText(date);
            }
            default -> {
                final String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                activity.binding.tvEndDate.setText(date);
            }
        }
    }
}
