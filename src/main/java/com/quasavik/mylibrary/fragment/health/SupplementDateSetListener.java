/*
 * Second step of editing a supplement log's time. Once a date is chosen, it formats that date as
 * yyyy-MM-dd and opens a 24-hour time picker preset from the calendar parsed from the log. The new
 * date, the log and the original date part are handed on to SupplementTimeSetListener.
 */
package com.quasavik.mylibrary.fragment.health;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;

import java.util.Calendar;
import java.util.Locale;

public final class SupplementDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final SupplementDetailFragment fragment;
    public final SupplementIntakeLogBean bean;
    public final Context context;
    /**
     * The log's original date part, passed through unchanged to the time listener.
     */
    public final String dateText;
    /**
     * Holds the log's parsed date and time, or the current time when parsing failed; only its hour
     * and minute are read here.
     */
    public final Calendar calendar;

    public SupplementDateSetListener(
            SupplementDetailFragment supplementDetailFragment,
            SupplementIntakeLogBean supplementIntakeLogBean,
            Context context,
            String str,
            Calendar calendar) {
        fragment = supplementDetailFragment;
        bean = supplementIntakeLogBean;
        this.context = context;
        dateText = str;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        SupplementDetailFragment supplementDetailFragment = fragment;
        // DatePicker months are zero-based, so month + 1 is formatted. Month index 0 becomes "01",
        // and the day is padded to two digits. Fields 11 and 12 are HOUR_OF_DAY and MINUTE, and
        // true selects 24-hour mode.
        new TimePickerDialog(
                supplementDetailFragment.getActivity(),
                new SupplementTimeSetListener(supplementDetailFragment, bean,
                        String.format(Locale.getDefault(), "%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)),
                        context,
                        dateText),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true).show();
    }
}
