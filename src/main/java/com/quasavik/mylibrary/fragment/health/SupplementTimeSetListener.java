/*
 * Final step of editing a log's time. It writes the picked date and time into the log as
 * yyyy-MM-dd HH:mm:00 and saves it through updateIntakeLog. A TaggedCallback of kind 14 receives
 * the fragment, the new date part and the original date part.
 */
package com.quasavik.mylibrary.fragment.health;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.Locale;

import app.holder.TaggedCallback;

public final class SupplementTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final SupplementDetailFragment fragment;
    public final SupplementIntakeLogBean bean;
    /**
     * The newly picked date, already formatted as yyyy-MM-dd.
     */
    public final String datePart;
    public final Context context;
    /**
     * The log's date before editing, passed to the callback alongside the new date.
     */
    public final String dateOnly;

    public SupplementTimeSetListener(
            SupplementDetailFragment supplementDetailFragment,
            SupplementIntakeLogBean supplementIntakeLogBean,
            String str,
            Context context,
            String str2) {
        fragment = supplementDetailFragment;
        bean = supplementIntakeLogBean;
        datePart = str;
        this.context = context;
        dateOnly = str2;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        SupplementDetailFragment supplementDetailFragment = fragment;
        // Seconds are always zero: hour 9 and minute 5 give 09:05:00, placed after the new date
        // and a space.
        bean.setDate(datePart + " " + String.format(Locale.getDefault(),
                "%02d:%02d:00", Integer.valueOf(hourOfDay), Integer.valueOf(minute)));
        // 更新日志
        AppDataUtils.createImageLoader(context.getApplicationContext(), false).updateIntakeLog(bean, new TaggedCallback(supplementDetailFragment, this.datePart, dateOnly, 14));
    }
}
