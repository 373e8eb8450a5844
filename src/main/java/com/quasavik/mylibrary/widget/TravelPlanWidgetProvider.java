/*
 * Runs the travel plan widget. A two-hourly repeating alarm is set while any instance exists.
 * onUpdate builds each instance's list bound to TravelPlanWidgetService and themes it by the dark
 * mode preference; row taps come back as TRAVEL_PLAN_CLICK broadcasts. A completed tap runs
 * deleteDayPlaces with the plan id and then deleteInfoItem with the item id, and only then tells
 * the lists to reload. An item tap passes the plan id to deleteInfos.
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
import android.os.BaseBundle;
import android.widget.RemoteViews;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.travel.async.TravelRepository;

public class TravelPlanWidgetProvider extends AppWidgetProvider {

    /**
     * The alarm may wake the device and fires first at the current time; its request code 0 is the
     * one onDisabled cancels with.
     */
    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        // 创建一个定时器来每隔2小时刷新小部件
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = CommonHelper.newActionIntent(context, TravelPlanWidgetProvider.class, AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        // 获取 AppWidgetId
        int[] appWidgetIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, TravelPlanWidgetProvider.class));
        // An empty id array is put into the alarm intent, which makes the update branch look the
        // ids up again each time it fires.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[0]);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // 设置闹钟，每隔2小时刷新一次
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                2 * AlarmManager.INTERVAL_HOUR, pendingIntent);
        
        
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        // Uses the same class and request code 0 as the alarm set in onEnabled.
        UiHelper.cancelWidgetAlarm(context, TravelPlanWidgetProvider.class, 0);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The base class still handles the standard widget actions before the custom click action
        // is checked.
        super.onReceive(context, intent);
        // 处理列表项点击事件
         if ("com.quasavik.mylibrary.TRAVEL_PLAN_CLICK".equals(intent.getAction())) {
            BaseBundle bundle = intent.getExtras();
            if(bundle==null)return;
            String clickType = bundle.getString("clickType");
            if (clickType == null) return;
            if (clickType.equals("completed")) {
                String itemID = bundle.getString("extraItemId");
                String planID = bundle.getString("extraPlanId");
                // Both ids are required; if either is missing, handling ends before any repository
                // call.
                if (itemID == null || planID == null) return;

                // 刷新小部件内容
                int appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                // The widget id comes from the click template; an intent without it keeps the
                // invalid id and takes the else branch below. deleteInfoItem starts only inside
                // the deleteDayPlaces callback and only for a non-null result, so a null result
                // skips both the second call and the refresh.
                TravelRepository travelPlanService = HabitUtils.createTravelPlanService(context);
                travelPlanService.deleteDayPlaces(result -> {
                    if (result == null) return;
                    travelPlanService.deleteInfoItem(removed -> {
                    // The refresh is issued once the deleteInfoItem callback runs.
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    // 依次更新ID表中的每个窗口部件
                    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
                    } else {
                        // 通知所有窗口部件数据已变化
                        int[] appWidgetIds = UiHelper.getWidgetIds(context, InfoWidgetProvider.class, appWidgetManager);
                        if (appWidgetIds.length > 0) {
                            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
                        }
                    }
                    }, itemID);
                }, planID);
            } else if (clickType.equals("item")) {
                String planID = bundle.getString("extraPlanId");
                // Requires a plan id. The deleteInfos callback is empty, so this branch starts no
                // widget refresh.
                if (planID == null) return;
                TravelRepository habitService = HabitUtils.createTravelPlanService(context);
                habitService.deleteInfos(result -> {

                }, planID);
            }

        }
        // 窗口部件收到来自系统发送的更新窗口部件请求，重新绑定适配器
        else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // With ids, list data is invalidated and the views are rebuilt. Otherwise every
            // instance is looked up, invalidated and rebuilt.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                // 依次更新ID表中的每个窗口部件
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
                onUpdate(context, appWidgetManager, appWidgetIds);
            } else {
                // 未携带ID时，获取所有窗口部件ID并更新
                appWidgetIds = UiHelper.getWidgetIds(context, TravelPlanWidgetProvider.class, appWidgetManager);
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
                    onUpdate(context, appWidgetManager, appWidgetIds);
                }
            }
        }
    }

    /**
     * The dark mode preference decides light or dark, and that choice picks both the background
     * drawable and the color of the empty text.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            // 创建适配器意向
            Intent intent = new Intent(context, TravelPlanWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_travel_plan);

            int widgetDarkMode = AppPreferences.getWidgetDarkMode(context);


            boolean isLightMode = true;
            if (widgetDarkMode == 1) {
                // 浅色模式
                isLightMode = true;
            } else if (widgetDarkMode == 2) {
                // 深色模式
                isLightMode = false;
            } else {
                // 跟随系统模式，根据系统当前的深浅色设置来决定使用哪个背景
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                // In follow-system mode the widget is light unless the system reports night mode
                // yes, so an undefined night value counts as light.
                isLightMode = nightModeFlags != Configuration.UI_MODE_NIGHT_YES;
            }

            views.setInt(R.id.rl_main, "setBackgroundResource", isLightMode ? R.drawable.bg_black_translate_2_color_corner_8_light : R.drawable.bg_black_translate_2_color_corner_8_dark);

            // 复制当前配置
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            // 设置夜间模式
            configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                    | (isLightMode ? Configuration.UI_MODE_NIGHT_NO : Configuration.UI_MODE_NIGHT_YES);
            // The copied configuration has its night bits replaced, so color_title_2 resolves from
            // the chosen mode's resources even when the system is in the other mode. With
            // preference 1 on a dark system, the light variant is read.
            Context configurationContext = context.createConfigurationContext(configuration);
            int color = configurationContext.getResources().getColor(R.color.color_title_2, context.getTheme());
            views.setTextColor(R.id.empty, color);

            // 绑定远程适配器
            views.setRemoteAdapter(R.id.list_view, intent);
            // 设置空视图
            views.setEmptyView(R.id.list_view, R.id.empty);

            // 设置点击事件意向
            Intent clickIntent = new Intent(context, TravelPlanWidgetProvider.class);
            clickIntent.setAction("com.quasavik.mylibrary.TRAVEL_PLAN_CLICK");
            // Request code appWidgetId keeps one template PendingIntent per instance. FLAG_MUTABLE
            // lets row fill-in intents add the clickType, extraItemId and extraPlanId extras.
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // 设置模板
            views.setPendingIntentTemplate(R.id.list_view, PendingIntent.getBroadcast(context, appWidgetId, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            // 更新窗口部件
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }


    }


}
