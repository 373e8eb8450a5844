/*
 * Hands the widget list a new HabitDotViewsFactory built on the application context for each
 * request.
 */
package com.quasavik.mylibrary.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class HabitDotWidgetService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HabitDotViewsFactory(getApplicationContext());
    }
}
