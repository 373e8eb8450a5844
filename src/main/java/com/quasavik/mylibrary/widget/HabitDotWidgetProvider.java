/*
 * Builds each home-screen widget instance as a list backed by HabitDotWidgetService, with a shared
 * click template, and rebuilds every installed instance when the refresh broadcast arrives.
 */
package com.quasavik.mylibrary.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quasavik.mylibrary.R;

public class HabitDotWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, HabitDotWidgetService.class);
            // The widget id is passed in the service intent.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_habit_dot);
            rv.setRemoteAdapter(R.id.list_view, intent);

            // Item clicks are broadcast to HabitWidgetProvider with the CLICK action; using
            // appWidgetId as the request code keeps one PendingIntent per widget, and FLAG_MUTABLE
            // lets list items add their fill-in extras.
            Intent clickIntent = new Intent(context, HabitWidgetProvider.class);
            clickIntent.setAction("com.quasavik.mylibrary.CLICK");
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent pi = PendingIntent.getBroadcast(context, appWidgetId, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            rv.setPendingIntentTemplate(R.id.list_view, pi);

            appWidgetManager.updateAppWidget(appWidgetId, rv);
            // Marks the list data stale so the factory reloads it, rather than only rebinding the
            // layout.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // super.onReceive still dispatches the standard widget broadcasts; the custom refresh
        // action re-runs onUpdate for all instances of this provider, and does nothing when none
        // are placed.
        if ("com.quasavik.mylibrary.ACTION_REFRESH_HABIT_DOT".equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            ComponentName widget = new ComponentName(context, HabitDotWidgetProvider.class);
            int[] ids = manager.getAppWidgetIds(widget);
            if (ids.length > 0) {
                onUpdate(context, manager, ids);
            }
        }
    }
}
