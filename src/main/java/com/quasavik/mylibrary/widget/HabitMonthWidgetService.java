/*
 * Serves the widget's list by returning a new HabitMonthViewFactory for each request, built with
 * this service and the application context.
 */
package com.quasavik.mylibrary.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class HabitMonthWidgetService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HabitMonthViewFactory(this, getApplicationContext());
    }
}
