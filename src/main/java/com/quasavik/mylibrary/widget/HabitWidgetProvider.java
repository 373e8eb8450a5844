/*
 * Runs the habit home-screen widget. When the first instance is added it schedules an update
 * broadcast every six hours, and when the last instance is removed it cancels that alarm. Each
 * update rebuilds the views of every instance: the background is tinted for day or night, and the
 * list is bound to HabitWidgetService. onReceive sends update and configuration broadcasts to
 * onUpdate and also refreshes the list data of HabitDotWidgetProvider instances. Row taps come
 * back as a custom click broadcast, and toggleDate flips a day's record in a month bean and saves
 * it.
 */
package com.quasavik.mylibrary.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.bumptech.glide.c_2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.TitleHolder;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import org.greenrobot.eventbus.EventBus;
import app.store.StringUtils;
import app.dispatch.UiHelper;

import java.time.LocalDate;

public class HabitWidgetProvider extends AppWidgetProvider {
    /**
     * Request code of the repeating update alarm. onEnabled creates the alarm's PendingIntent with
     * this value, and onDisabled passes the same value to UiHelper.cancelWidgetAlarm, so the two
     * stay tied to it.
     */
    public static final int REQUEST_CODE = 0;
    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        // 启动定时更新任务
        int[] appWidgetIds = UiHelper.getWidgetIds(context, HabitWidgetProvider.class, AppWidgetManager.getInstance(context));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, HabitWidgetProvider.class);
        // The ids are read once, when the first widget is enabled, and every alarm broadcast
        // carries them. On receipt the current ids are looked up again.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // FLAG_UPDATE_CURRENT makes a later enable reuse the PendingIntent for this request code
        // and replace its ids extra, rather than creating a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // 设置周期更新间隔，这里为每6小时更新一次
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                AlarmManager.INTERVAL_HOUR * 6,
                pendingIntent);
    }

    /**
     * Runs when the last instance is removed and stops the periodic update alarm that onEnabled
     * started.
     */
    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        UiHelper.cancelWidgetAlarm(context, HabitWidgetProvider.class, REQUEST_CODE);
    }

    /**
     * Rebuilds each given widget's views from scratch and pushes them with updateAppWidget.
     * onReceive also calls this after alarm and configuration broadcasts.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent serviceIntent = new Intent(context, HabitWidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_habit);
            int covertColor =  Color.WHITE;
            // Night mode is read from the current configuration, so a configuration-change
            // broadcast that reaches onReceive runs this again and swaps white for black.
            int isNight = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (isNight == Configuration.UI_MODE_NIGHT_YES) {
                covertColor =   Color.BLACK;
            }
            // The stored opacity is a percent turned into an alpha byte. Multiplying before
            // dividing keeps integer precision: 50 gives 12750 / 100 = 127, 100 gives 255, and 0
            // gives a fully transparent background.
            int percent = AppPreferences.getWidgetOpacity(context) * 255 / 100;
            int color =  Color.argb(percent, Color.red(covertColor), Color.green(covertColor), Color.blue(covertColor));
            views.setInt(R.id.rl_main, "setBackgroundColor", color);

            // The list rows come from HabitWidgetService, and the intent carries this instance's
            // id to the service.
            views.setRemoteAdapter(R.id.list_view, serviceIntent);
            // R.id.empty is shown in place of the list while the adapter has no rows.
            views.setEmptyView(R.id.list_view, R.id.empty);

            // 设置点击监听器
            Intent clickIntent = new Intent(context, HabitWidgetProvider.class);
            clickIntent.setAction("com.quasavik.mylibrary.CLICK");
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            // The rows merge their own extras (position and click type) into this template, so the
            // PendingIntent has to stay mutable. Its action differs from the update broadcast, and
            // each instance's own request code keeps its widget id extra.
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, appWidgetId,
                    clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setPendingIntentTemplate(R.id.list_view, clickPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);

        }
    }
    /**
     * super.onReceive first sends the standard widget broadcasts on to onEnabled, onDisabled and
     * onUpdate. The checks below add handling for the alarm, configuration changes and row clicks.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())||
                Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            // 接收到定时更新广播，触发小组件更新

            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            // When ids are present, as in the alarm broadcast, the list data is marked changed
            // before the views are rebuilt, so the list's factory reloads its data. The fallback
            // branch only rebuilds views, and does nothing when no instance exists.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                // The carried ids may be stale, so the current ids of this provider are used.
                appWidgetIds = UiHelper.getWidgetIds(context, HabitWidgetProvider.class, appWidgetManager);
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
                onUpdate(context,  AppWidgetManager.getInstance(context), appWidgetIds);
            } else {
                int[] ids = UiHelper.getWidgetIds(context, HabitWidgetProvider.class, appWidgetManager);
                if (ids != null && ids.length > 0) {
                    onUpdate(context, appWidgetManager, ids);
                }
            }

            // Instances of HabitDotWidgetProvider get their R.id.list_view data refreshed on the
            // same triggers; their views are not rebuilt here.
            int[] idsd = UiHelper.getWidgetIds(context, HabitDotWidgetProvider.class, appWidgetManager);
            if(idsd.length > 0){
                appWidgetManager.notifyAppWidgetViewDataChanged(idsd, R.id.list_view);
            }
        }

        if ("com.quasavik.mylibrary.CLICK".equals(intent.getAction())) {

            // A click must carry both the position extra and the click type extra as Strings;
            // otherwise the broadcast is ignored.
            if (!intent.hasExtra("com.quasavik.mylibrary.EXTRA_ITEM_POSITION") || !intent.hasExtra("clickType")) {
                return;
            }

            Bundle bundle = intent.getExtras();
            if(bundle==null){
                return;
            }
            String itemPosition = bundle.getString("com.quasavik.mylibrary.EXTRA_ITEM_POSITION");
            String clickType = bundle.getString("clickType");
            if(itemPosition==null||clickType==null){
                return;
            }

            // The widget id comes from the template intent built in onUpdate and falls back to
            // INVALID_APPWIDGET_ID if it is absent.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // A "status" tap passes the position extra as the habit key to loadHabitById with a
            // mode-0 WidgetUpdateCallback. Any other click type opens the app instead.
            if(clickType.equals("status")){
                c_2.t(context.getApplicationContext())
                        .loadHabitById(new WidgetUpdateCallback(this, context, appWidgetId, 0), itemPosition);
            }else {

                // The launch intent carries eventName and eventValue extras that identify the
                // habit. Nothing is started or posted when the package has no launch intent.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if(launchIntent!=null){
                    launchIntent.putExtra("eventName", "habit_v2");
                    launchIntent.putExtra("eventValue", itemPosition);
                    context.startActivity(launchIntent);
                    // After the launch, a TitleHolder with text "habit" is posted on the default
                    // EventBus for subscribers in the running app.
                    EventBus bus = EventBus.getDefault();
                    TitleHolder holder = new TitleHolder();
                    holder.text = "habit";
                    bus.post(holder);
                }
            }


        }
    }

    /**
     * Toggles the record for currentDate's day. Every entry in the month bean that starts with
     * that two-digit day and a space is removed, and AppUtils.currentDayTime() is appended only if
     * none matched. With no month bean, a new one is built from the habit id, year, month and
     * current time and added to v2Bean's months.
     */
    public static void toggleDate(HabitWidgetProvider provider, Context context, int appWidgetId, HabitV2Bean v2Bean, HabitMonthBean habitMonthBean, LocalDate currentDate) {
        int day = currentDate.getDayOfMonth();
        // Zero-padding matches the stored prefix: day 5 becomes "05" and day 14 stays "14".
        String formattedDay = (day < 10) ? StringUtils.concat("0", day) : String.valueOf(day);
        boolean reMove = false;
        // Walking the list from the end lets remove(i) run inside the loop without shifting
        // entries not yet checked, so repeated entries for the day are all removed.
        if(habitMonthBean!=null){
            // 倒序遍历整个列表
            for (int i = habitMonthBean.getDates().size() - 1; i >= 0; i--) {
                // 检查是否以当天日期开头
                if (habitMonthBean.getDates().get(i).startsWith(formattedDay+" ")) {
                    // 删除当天的记录

                    habitMonthBean.getDates().remove(i);
                    reMove = true;
                }
            }
            if (!reMove){
                String currentTime = AppUtils.currentDayTime();// 获取当前时间
                habitMonthBean.getDates().add(currentTime);
            }
        }else {
            String currentTime = AppUtils.currentDayTime();// 获取当前时间
            HabitMonthBean monthBean = new HabitMonthBean(v2Bean.getId(), currentDate.getYear(), currentDate.getMonthValue(), currentTime);
            v2Bean.getMonths().add(monthBean);
            habitMonthBean = monthBean;

        }

        // Both branches end here, so the created or edited bean is saved with a mode-1 callback
        // whether the day was added or removed.
        c_2.t(context.getApplicationContext())
                .saveHabitMonth(habitMonthBean, new WidgetUpdateCallback(provider, context, appWidgetId, 1));

    }
}
