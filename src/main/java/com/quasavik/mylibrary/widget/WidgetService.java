/*
 * Supplies the remote list factory for an app widget, building a new one for each intent it is
 * asked for.
 */
package com.quasavik.mylibrary.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 小部件远程列表服务。
 */
public class WidgetService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(this, getApplicationContext(), intent);
    }
}
