/*
 * Gives the widget's list host a HabitWidgetViewsFactory built from this service, its application
 * context and the binding intent.
 */
package com.quasavik.mylibrary.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class HabitWidgetService extends RemoteViewsService {
    public static final int REQUEST_CODE = 0;
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HabitWidgetViewsFactory(this,this.getApplicationContext(), intent);
    }
}
