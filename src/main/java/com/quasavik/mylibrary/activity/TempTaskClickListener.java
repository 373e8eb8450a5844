package com.quasavik.mylibrary.activity;

import android.view.View;

import com.quasavik.mylibrary.bean.CalendarImportItem;

/** A temp schedule block of CalendarMainActivity (item from start, hour long): a tap opens the temp schedule list. */
public final class TempTaskClickListener implements View.OnClickListener {
    public final CalendarMainActivity activity;
    public final CalendarImportItem item;
    public final double start;
    public final double hour;

    public TempTaskClickListener(CalendarMainActivity activity, CalendarImportItem item, double start, double hour) {
        this.activity = activity;
        this.item = item;
        this.start = start;
        this.hour = hour;
    }

    @Override
    public void onClick(View v) {
        activity.showTempPop();
    }
}
