package com.quasavik.mylibrary.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.BaseBundle;
import android.widget.RemoteViews;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.dispatch.UiHelper;
import kotlin.reflect.w_2;
import org.greenrobot.eventbus.EventBus;

public class TodoWidgetProvider extends AppWidgetProvider {

    /**
     * RTC does not wake the device, so a refresh that falls due during sleep waits until the
     * device is awake. Request code 0 matches the cancel call in onDisabled.
     */
    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = CommonHelper.newActionIntent(context, TodoWidgetProvider.class, AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                24 * AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        UiHelper.cancelWidgetAlarm(context, TodoWidgetProvider.class, 0);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // 处理列表项点击事件
        if ("com.quasavik.mylibrary.CLICK".equals(intent.getAction())) {
            // Both the position and the clickType extras must be present, whichever branch handles
            // the tap.
            if (intent.hasExtra("com.quasavik.mylibrary.EXTRA_ITEM_POSITION") && intent.hasExtra("clickType")) {
                BaseBundle bundle = intent.getExtras();
                if(bundle==null)return;
                String position=bundle.getString("com.quasavik.mylibrary.EXTRA_ITEM_POSITION");
                String clickType=bundle.getString("clickType");

                if (position != null&&clickType!=null) {
                    if (clickType.equals("status")) {
                        TodoBean todo = w_2.getTodoById(context, position);
                        if(todo==null)return;
                        if (todo.getStatus() == 2) {
                            todo.setStatus(0);
                        } else {
                            todo.setStatus(2);
                        }
                        int status = todo.getStatus();
                        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("status", status);
                        db.update("todo", values, "id = ?", new String[]{todo.getId()});
                        dbHelper.close();
                       EventBus.getDefault().post(new RefreshRequest());
                        // 刷新小部件列表
                        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                        // With no widget id in the intent, no list is told to reload, but
                        // InfoWidgetProvider is still asked to refresh.
                        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
                        }
                        Intent intentR = new Intent(context, InfoWidgetProvider.class);
                        intentR.setAction("com.quasavik.mylibrary.ACTION_REFRESH");
                        context.sendBroadcast(intentR);
                    }else {
                        // 创建目标应用的启动意图
                        PackageManager pm = context.getPackageManager();
                        Intent newintent = pm.getLaunchIntentForPackage(context.getPackageName());
                        if (newintent != null) {
                            // 启动目标应用
                            newintent.putExtra("eventName", "todo");
                            newintent.putExtra("eventValue", position);
                            context.startActivity(newintent);
                            // 创建事件总线命令
                            RefreshRequest commandEvent = new RefreshRequest(0);
                            // 设置事件参数
                            commandEvent.payload = "todo";
                            commandEvent.token = position;
                            commandEvent.action = "refreshEvent";
                            // 发布事件
                            EventBus.getDefault().post(commandEvent);
                        }
                    }
                }
            }
        }
        // 窗口部件收到来自系统发送的更新窗口部件请求，重新绑定适配器
        else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // Views are rebuilt here only when the broadcast lists ids; an update broadcast
            // without ids changes nothing.
            BaseBundle bundle = intent.getExtras();
            if(bundle!=null){
                int[] appWidgetIds = bundle.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    // 依次更新ID表中的每个窗口部件
                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);

                }
            }
           
        }
    }

    /**
     * For each instance, the list is bound to WidgetService with the widget id as an extra,
     * rl_main is tinted, and a click template is installed. The template's request code is the
     * widget id, so each instance keeps its own id extra.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, WidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_todo);
            // The base color is white, or black when the system night mode is on; only its alpha
            // comes from the preference.
            int systemcolor = Color.WHITE; // 默认背景色
            // 获取系统当前夜间模式状态
            int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                systemcolor = Color.BLACK;
            }
            // The opacity is a percentage turned into alpha by integer division: 60 gives 60 * 255
            // / 100 = 153, 50 gives 127 and 100 gives 255. Values from 0 to 100 keep alpha within
            // 0 to 255.
            int widgetOpacity = AppPreferences.getWidgetOpacity(context);
            rv.setInt(R.id.rl_main, "setBackgroundColor",
                    Color.argb(widgetOpacity * 255 / 100,
                            Color.red(systemcolor),
                            Color.green(systemcolor),
                            Color.blue(systemcolor)
                    )
            );
            rv.setRemoteAdapter(R.id.list_view, intent);
            // 设置空视图
            rv.setEmptyView(R.id.list_view, R.id.empty);
            // 设置点击事件意向
            Intent clickIntent = new Intent(context, TodoWidgetProvider.class);
            clickIntent.setAction("com.quasavik.mylibrary.CLICK");
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // 设置模板
            rv.setPendingIntentTemplate(R.id.list_view, PendingIntent.getBroadcast(context, appWidgetId, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            // 更新窗口部件
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
    }
}
