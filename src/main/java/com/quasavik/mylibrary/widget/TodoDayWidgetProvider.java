package com.quasavik.mylibrary.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.widget.RemoteViews;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayWidgetEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import com.quasavik.mylibrary.data.AppDataUtils;
import app.dispatch.UiHelper;
import app.sync.dispatch.TodoDayRepository;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TodoDayWidgetProvider extends AppWidgetProvider {
    
    // 默认的窗口部件 ID
    public static final int DEFAULT_WIDGET_ID = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Runs when the first instance is placed. The repeating alarm fires first at the current time
     * and may wake the device; inexact timing lets the system batch it. Its request code 0 is the
     * one onDisabled passes when cancelling.
     */
    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        
        // 获取所有活动 widgetID
        int[] appWidgetIds = UiHelper.getWidgetIds(context, TodoDayWidgetProvider.class, AppWidgetManager.getInstance(context));
        
        
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, TodoDayWidgetProvider.class);
        // The alarm intent carries no ids, so the update branch in onReceive looks up every
        // current instance each time it fires.
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // 创建 PendingIntent 对象
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);
        // 每6小时刷新一次
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                6 * AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    /**
     * Runs when the last instance is removed; the class and request code 0 match the PendingIntent
     * built for the alarm in onEnabled.
     */
    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        UiHelper.cancelWidgetAlarm(context, TodoDayWidgetProvider.class, 0);
    }

    /**
     * super.onReceive is called first so the base class still handles the standard widget
     * broadcasts. The template set in onUpdate supplies the CLICK action and the widget id; the
     * clickType, position and date extras come from each row's fill-in intent.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // 处理列表项点击事件
        if ("com.quasavik.mylibrary.CLICK".equals(intent.getAction())) {
            if (intent.hasExtra("clickType")) {
                BaseBundle bundle = intent.getExtras();
                if(bundle==null)return;
                String clickType=bundle.getString("clickType");
                if (clickType != null) {
                    // 点击标题时切换待办状态
                    if (bundle.containsKey("com.quasavik.mylibrary.EXTRA_ITEM_POSITION")) {
                        String position = bundle.getString("com.quasavik.mylibrary.EXTRA_ITEM_POSITION");
                        if (position != null) {
                            if (clickType.equals("title")) {
                                // The date scopes the repository query; when the extra is absent
                                // or empty, today's date is used.
                                String dateString = bundle.getString("extraDate");
                                
                                if(dateString==null||dateString.isEmpty()){
                                    dateString = AppUtils.todayDate();
                                }
                                
                                // A click intent without an id yields DEFAULT_WIDGET_ID, the
                                // invalid id, which later makes refreshWidgets notify every
                                // instance instead of just one.
                                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                                        DEFAULT_WIDGET_ID);
                                TodoDayRepository repository = AppDataUtils.createDataSource(context.getApplicationContext(), false);
                                // 按日期查询后切换状态
                                repository.queryTodoDaysByDate(result -> toggleStatus(this, context, position, appWidgetId), dateString);
                            }
                        }
                    }
                    if ("date".equals(clickType)) {
                        if (bundle.containsKey("extraDate")) {
                            String date = bundle.getString("extraDate");
                            PackageManager pm = context.getPackageManager();
                            Intent newintent = pm.getLaunchIntentForPackage(context.getPackageName());
                            if (newintent != null) {
                                // 请求指定活动并打开
                                newintent.putExtra("eventName", "todo_day");
                                newintent.putExtra("eventValue", date);
                                context.startActivity(newintent);
                                // 发送消息事件
                                EventBus.getDefault().post(new TodoDayWidgetEventBean(date));
                            }
                        }
                    }
                }
            }
        }
        // 窗口部件收到来自系统发送的更新窗口部件请求，重新绑定适配器
        else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // With ids, the factory data is invalidated and the views are rebuilt. Without ids,
            // every current instance is looked up, invalidated and rebuilt.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                // 依次更新ID表中的每个窗口部件
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
            } else {
                // 未携带ID时，获取所有窗口部件ID并更新
                appWidgetIds = UiHelper.getWidgetIds(context, TodoDayWidgetProvider.class, appWidgetManager);
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
                    onUpdate(context, appWidgetManager, appWidgetIds);
                }
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // 数据绑定意向，绑定远程适配器
            Intent serviceIntent = new Intent(context, TodoDayWidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            RemoteViews widgetView = null;
            int widgetDarkMode = AppPreferences.getWidgetDarkMode(context);
            if (widgetDarkMode == 1) {
                widgetView =new RemoteViews(context.getPackageName(), R.layout.widget_todo_day_light);
            } else if (widgetDarkMode == 2) {
                widgetView =new RemoteViews(context.getPackageName(), R.layout.widget_todo_day_dark);
            }else{
                widgetView =new RemoteViews(context.getPackageName(), R.layout.widget_todo_day);
            }
            widgetView.setRemoteAdapter(R.id.list_view, serviceIntent);
            // 设置空视图
            widgetView.setEmptyView(R.id.list_view, R.id.empty);
            // 设置点击事件意向
            Intent clickIntent = new Intent(context, TodoDayWidgetProvider.class);
            clickIntent.setAction("com.quasavik.mylibrary.CLICK");
            // The template's request code is the widget id, so each instance gets its own
            // PendingIntent; under a shared code, FLAG_UPDATE_CURRENT would overwrite the id extra
            // in the other instances' templates. FLAG_MUTABLE lets each row's fill-in intent add
            // its extras.
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // 设置模板
            widgetView.setPendingIntentTemplate(R.id.list_view, PendingIntent.getBroadcast(context, appWidgetId, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            // 更新窗口部件
            appWidgetManager.updateAppWidget(appWidgetId, widgetView);
        }
    }


    public static void toggleStatus(TodoDayWidgetProvider todoWidgetProvider, Context context, String todoDayid, int appWidgetId) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String[] projection = {
                "id",
                "name",
                "status",
                "priority",
                "label",
                "create_time",
                "position"
        };

        String selection = "id = ?";
        String[] selectionArgs = {todoDayid};

        Cursor cursor = db.query(
                "todo_day",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        // Only the first row read is toggled below.
        List<TodoDayBean> todoDayBeans = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String text = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            int priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
            int label = cursor.getInt(cursor.getColumnIndexOrThrow("label"));
            String date = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
            TodoDayBean todo = new TodoDayBean(id, text, status, priority, label, date, position);
            todoDayBeans.add(todo);
        }

        // The read helper is closed before a second helper opens a writable database for the
        // update.
        cursor.close();
        dbHelper.close();

        if (!todoDayBeans.isEmpty()) {
            TodoDayBean todo = todoDayBeans.get(0);
            if (todo.getStatus() == 1) {
                todo.setStatus(0);
            } else {
                todo.setStatus(1);
            }

            AppDatabaseHelper dbHelper2 = new AppDatabaseHelper(context);
            SQLiteDatabase db2 = dbHelper2.getWritableDatabase();

            ContentValues values = new ContentValues();
            // Only the status column is written; the other loaded fields stay as they are in the
            // table.
            values.put("status", todo.getStatus());
            db2.update("todo_day", values,
                    "id = ?",
                    new String[]{todo.getId()});

            dbHelper2.close();
            // 刷新小部件内容
            refreshWidgets(context, appWidgetId);
        }
    }


    public static void refreshWidgets(Context context, int appWidgetId) {
        EventBus.getDefault().post(new TodoDayActivityEventBean("widget"));
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // 依次更新传入ID表中的每个窗口部件
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
        } else {
            // 通知所有窗口部件数据已变化
            int[] appWidgetIds = UiHelper.getWidgetIds(context, TodoDayWidgetProvider.class, appWidgetManager);
            if (appWidgetIds.length > 0) {
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
            }
        }
        // The explicit component makes ACTION_REFRESH reach only InfoWidgetProvider.
        Intent intentR = new Intent(context, InfoWidgetProvider.class);
        intentR.setAction("com.quasavik.mylibrary.ACTION_REFRESH");
        context.sendBroadcast(intentR);
    }

}
