/*
 * Formats the date picked in a DatePickerDialog as zero-padded year-month-day text and shows it in
 * the GoodsValueAddActivity binding. The mode fixed at construction picks the target view: 0
 * writes subtitleView, and every other value writes labelOne.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

public final class GoodsDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final GoodsValueAddActivity activity;

    public GoodsDateSetListener(GoodsValueAddActivity activityRef, int mode) {
        this.mode = mode;
        this.activity = activityRef;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (this.mode) {
            case 0:
                {
                    // month is zero-based
                    String date = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                    ((TextView) this.activity.binding.subtitleView).setText(date);
                    return;
                }
            default:
                {
                    // This uses the same formatting as mode 0: the picker's zero-based month index
                    // 0 prints as 01, and day 5 prints as 05.
                    String date = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                    this.activity.binding.labelOne.setText(date);
                    return;
                }
        }
    }
}
