/*
 * Drives a home-screen widget that shows the first habit from AppDatabaseQueries.queryHabits, with
 * its title and a done-today icon, over a list filled by HabitMonthWidgetService. Update and
 * configuration-change broadcasts reach onReceive, which refreshes the list data and then calls
 * onUpdate, either for the ids in the broadcast or for every placed widget of this provider.
 * onEnabled starts an inexact repeating alarm every six hours that sends an update broadcast with
 * an empty id array. onDisabled passes the same request code 0 to UiHelper.cancelWidgetAlarm. A
 * tap sends ACTION_SWITCH back here, which opens the app's launch activity with habit extras and
 * posts an InfoMessageEventBean.
 */
package com.quasavik.mylibrary.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitBean;
import com.quasavik.mylibrary.bean.message.InfoMessageEventBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import app.data3.AppDatabaseQueries;
import app.dispatch.UiHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.List;

public class HabitMonthWidgetProvider extends AppWidgetProvider {

    /**
     * Broadcast by widget taps and caught in onReceive; it targets this class, so only this
     * provider receives it.
     */
    private static final String ACTION_SWITCH = "com.quasavik.mylibrary.ACTION_SWITCH";

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        //这个函数会在该广播组件第一个实例开始时被调用,每6个小时自动刷新列表
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, HabitMonthWidgetProvider.class);
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, HabitMonthWidgetProvider.class);
        // The empty array makes onReceive take its fallback branch and look up all current widget
        // ids when the alarm fires.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[0]);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Request code 0 is the one passed to cancelWidgetAlarm in onDisabled. FLAG_UPDATE_CURRENT
        // replaces the extras of a matching existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // The first trigger is now. Inexact repeating lets the system batch deliveries, and
        // RTC_WAKEUP can wake the device.
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR * 6, pendingIntent);
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        UiHelper.cancelWidgetAlarm(context, HabitMonthWidgetProvider.class, 0);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (ACTION_SWITCH.equals(intent.getAction())) {
            // This is null when the package has no launcher activity, and then neither the
            // activity nor the event happens.
            Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent2 != null) {
                intent2.putExtra("eventName", "habit");
                intent2.putExtra("eventValue", "");
                context.startActivity(intent2);
                EventBus.getDefault().post(new InfoMessageEventBean("习惯"));
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                || Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            // The key equals AppWidgetManager.EXTRA_APPWIDGET_IDS. The alarm sends an empty array
            // here, so it reaches the else branch.
            int[] extras = intent.getIntArrayExtra("appWidgetIds");
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (extras != null && extras.length > 0) {
                // This marks the list's collection stale so its factory reloads before the views
                // are rebound.
                manager.notifyAppWidgetViewDataChanged(extras, R.id.list_view);
                onUpdate(context, AppWidgetManager.getInstance(context), extras);
            } else {
                ComponentName name = new ComponentName(context, HabitMonthWidgetProvider.class);
                int[] appWidgetIds = manager.getAppWidgetIds(name);
                // When no widget is placed, nothing is updated.
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    manager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
                    onUpdate(context, manager, appWidgetIds);
                }
            }
        }
    }


    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, HabitMonthWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_habit_month);

            int defColor;

            // The night bit of uiMode picks a black or white base for the background tint.
            if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                // 夜间模式已开启
                defColor = Color.BLACK;
            } else {
                defColor = Color.WHITE;
            }

            // The stored opacity percent becomes an alpha by integer math. For example, 60 gives
            // 60*255/100 = 153, and 100 gives 255.
            views.setInt(R.id.rl_main, "setBackgroundColor", Color.argb(
                    AppPreferences.getWidgetOpacity(context) * 255 / 100,
                    Color.red(defColor),
                    Color.green(defColor),
                    Color.blue(defColor)
            ));

            // The service intent carries this widget's id as an extra.
            views.setRemoteAdapter(R.id.list_view, intent);

            // The empty view is shown when the factory reports zero items.
            views.setEmptyView(R.id.list_view, R.id.empty);

            Intent intent2 = new Intent(context, HabitMonthWidgetProvider.class);
            intent2.setAction(ACTION_SWITCH);
            // The fixed request code and action give every widget the same tap PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3,
                    intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setOnClickPendingIntent(R.id.rl_main, pendingIntent);

            RemoteViews finalViews = views;

            // Habits are queried again for each widget id. With an empty list, the title and icon
            // keep their layout defaults.
            List<HabitBean> habits = AppDatabaseQueries.queryHabits(context);
            HabitBean habitBean = habits.isEmpty() ? null : habits.get(0);
            if (habitBean != null) {
                finalViews.setTextViewText(R.id.tv_title, habitBean.getTitle());

                // The current day is formatted as an eight-digit year-month-day string, and the
                // habit counts as done when getDate() contains it as a substring.
                String todayPat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                if (habitBean.getDate().contains(todayPat)) {
                    finalViews.setImageViewResource(R.id.iv_status, R.mipmap.icon_select_yes_2);
                } else {
                    finalViews.setImageViewResource(R.id.iv_status, R.mipmap.icon_select_no);
                }
            }

            // This pushes the full view set and replaces what the widget showed before.
            appWidgetManager.updateAppWidget(appWidgetId, finalViews);
        }
    }
}
