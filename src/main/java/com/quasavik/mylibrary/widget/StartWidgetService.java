/*
 * Backs the widget grid adapter, handing each request a WidgetRemoteViewsFactory made with the
 * incoming intent.
 */
package com.quasavik.mylibrary.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class StartWidgetService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(this, getApplicationContext(), intent);
    }
}
