/*
 * Takes the date picked in a DatePickerDialog and writes the year, month and day into dateCal. It
 * then opens a 24-hour TimePickerDialog preset to timeCal's hour and minute. That dialog's
 * TimePickerCallback receives dateCal and dateView to finish the time step.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日期选择回调
 */
public final class TravelDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final TravelTicketActivity activity;
    public final Calendar dateCal;
    public final TextView dateView;
    public final Calendar timeCal;

    public TravelDateSetListener(TravelTicketActivity activity, Calendar dateCal, TextView dateView,
            Calendar timeCal) {
        this.activity = activity;
        this.dateCal = dateCal;
        this.dateView = dateView;
        this.timeCal = timeCal;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, like Calendar's, so they pass straight through. The
        // time fields of dateCal are left for the time picker to set.
        dateCal.set(year, month, day);
        new TimePickerDialog(activity,
                new TimePickerCallback(dateCal, dateView, 0),
                timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), true).show();
    }

}
