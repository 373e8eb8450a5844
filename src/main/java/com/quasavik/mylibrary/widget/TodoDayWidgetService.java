package com.quasavik.mylibrary.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class TodoDayWidgetService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each factory receives this service, the application context and the intent carrying the
        // widget id.
        return new TodoDayWidgetFactory(this, getApplicationContext(), intent);
    }
}
