/*
 * Drives a home-screen widget whose grid is filled through StartWidgetService. onUpdate rebuilds
 * each widget's views with a tinted background, the grid adapter, an empty view and one click
 * template that broadcasts back to this provider. onReceive re-runs onUpdate on the refresh action
 * and, on the click action, opens the app's launch activity with the clicked item's clickType and
 * posts that value on the default EventBus.
 */
package com.quasavik.mylibrary.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.dispatch.UiHelper;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.message.InfoMessageEventBean;
import com.quasavik.mylibrary.utils.AppPreferences;

public class StartWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_start);
            // Black in night mode, white otherwise.
            int color = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? Color.BLACK : Color.WHITE;
            // Stored opacity is a percent turned into alpha; 60 gives 60 * 255 / 100 = 153.
            views.setInt(R.id.rl_main, "setBackgroundColor", Color.argb(AppPreferences.getWidgetOpacity(context) * 255 / 100, Color.red(color), Color.green(color), Color.blue(color)));
            Intent intent = new Intent(context, StartWidgetService.class);
            // Carries the widget id in the intent handed on to WidgetRemoteViewsFactory.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            views.setRemoteAdapter(R.id.grid_view, intent);
            views.setEmptyView(R.id.grid_view, R.id.empty);
            Intent clickIntent = new Intent(context, StartWidgetProvider.class);
            clickIntent.setAction("com.quasavik.mylibrary.CLICK");
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Mutable so each grid item's fill-in intent can add its own extras, such as
            // clickType, to this template.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setPendingIntentTemplate(R.id.grid_view, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super handles the standard widget broadcasts before the custom actions are checked.
        super.onReceive(context, intent);
        if ("com.quasavik.mylibrary.ACTION_REFRESH".equals(intent.getAction())) {
            Class<StartWidgetProvider> cls = StartWidgetProvider.class;
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, UiHelper.getWidgetIds(context, cls, appWidgetManager));
        } else if ("com.quasavik.mylibrary.CLICK".equals(intent.getAction())) {
            Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Without a launch intent or a clickType extra, the click does nothing.
            if (intent2 != null && intent.hasExtra("clickType")) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }
                String string = extras.getString("clickType");
                intent2.putExtra("eventName", "info");
                intent2.putExtra("eventValue", string);
                context.startActivity(intent2);
                org.greenrobot.eventbus.EventBus.getDefault().post(new InfoMessageEventBean(string));
            }
        }
    }
}
