package com.quasavik.mylibrary.activity;

import android.app.Activity;

import function.ObjectConsumer;

/** A screen's tap, by kind: 1 the close icon closes the screen (CalendarMonthHeadMapActivity). */
public final class ActivityClickConsumer implements ObjectConsumer {
    public final Activity activity;
    public final int kind;

    public ActivityClickConsumer(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object obj) {
        activity.finish();
    }
}
