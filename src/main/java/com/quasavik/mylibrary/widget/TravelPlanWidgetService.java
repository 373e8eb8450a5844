/*
 * Hands each list binding request, with the intent that carries the widget id, to a new
 * TravelPlanRemoteViewsFactory built on the application context.
 */
package com.quasavik.mylibrary.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 为旅行计划窗口部件提供列表数据的服务
 */
public class TravelPlanWidgetService extends RemoteViewsService {

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new TravelPlanRemoteViewsFactory(getApplicationContext(), intent);
    }
}
