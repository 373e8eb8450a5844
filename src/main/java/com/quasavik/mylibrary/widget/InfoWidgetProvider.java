package com.quasavik.mylibrary.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.ui.callbacks.TaskRunner;
import app.dispatch.UiHelper;
import store.GoodsStatusStore;
import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.message.InfoMessageEventBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.TodoFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

public class InfoWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for( int appWidgetId : appWidgetIds ) {
            updateWidget( context , appWidgetManager , appWidgetId , null );
        }
        // The background thread starts only after every id has been drawn once; it receives this
        // provider and the same ids and manager.
        new Thread( new TaskRunner(this, context, appWidgetIds, appWidgetManager, 3) ).start();
    }

    // 更新单个Widget
    public static void updateWidget(Context context , AppWidgetManager appWidgetManager, int appWidgetId , List<TodoDayBean> arrayList) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget_info );


        // 透明度
        int color = -1;
        // The color -1 has every channel at 255, so light mode gets a white background and night
        // mode a black one; only the alpha comes from the preference.
        boolean isNightMode = (context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        if (isNightMode) {
            color = Color.BLACK;
        }
        // Maps the stored opacity percentage to 0–255 with integer division: 50 gives 50 * 255 /
        // 100 = 127, and 100 gives 255.
        int alpha = AppPreferences.getWidgetOpacity(context) * 255 / 100;
        remoteViews.setInt(R.id.ll_main, "setBackgroundColor", Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));

        // 周
        Calendar weekCalendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so stepping back dayOfWeek - MONDAY
        // days lands on this week's Monday, e.g. Wednesday (4) moves back 2 days. Sunday is
        // treated as the last day of the week and moves back 6.
        int dayOfWeek = weekCalendar.get(Calendar.DAY_OF_WEEK);
        int daysToSubtract;
        if (dayOfWeek == Calendar.SUNDAY) {
            daysToSubtract = -6;
        } else {
            daysToSubtract = - (dayOfWeek - Calendar.MONDAY);
        }
        // weekCalendar now points at Monday and advances one day per loop pass, so the seven slots
        // show Monday to Sunday; add() rolls over month ends, so a Monday on the 29th of a 30-day
        // month gives 29, 30, 1, 2, 3, 4, 5.
        weekCalendar.add(Calendar.DAY_OF_MONTH, daysToSubtract);


        // 月
        Calendar monthCalendar = Calendar.getInstance();
        // MONTH is zero-based, hence the +1.
        remoteViews.setTextViewText(R.id.tv_month, (monthCalendar.get(Calendar.MONTH) + 1)+ "月");

        // 日
        int dayOfMonth = monthCalendar.get(Calendar.DAY_OF_MONTH);
        remoteViews.setTextViewText(R.id.tv_day, dayOfMonth+ "" );

        // Slot i writes to tv_date_(i+1). Each branch sets the day number, then white text on the
        // red rounded background when the slot's year and day-of-year equal today's, otherwise
        // title-colored text on a transparent background.
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                remoteViews.setTextViewText(R.id.tv_date_1, weekCalendar.get(Calendar.DAY_OF_MONTH) + "" );
                if (weekCalendar.get(Calendar.YEAR) == monthCalendar.get(Calendar.YEAR) &&
                        weekCalendar.get(Calendar.DAY_OF_YEAR) == monthCalendar.get(Calendar.DAY_OF_YEAR)
                ) {
                    remoteViews.setTextColor(R.id.tv_date_1, context.getColor(R.color.white));
                    remoteViews.setInt(R.id.tv_date_1, "setBackgroundResource", R.drawable.bg_red_color_corner_30);
                } else {
                    remoteViews.setTextColor(R.id.tv_date_1, context.getColor(R.color.color_title_3));
                    remoteViews.setInt(R.id.tv_date_1, "setBackgroundResource", com.quasavik.mylibrary.R.color.color_translate);
                }
            } else if (i == 1) {
                remoteViews.setTextViewText(R.id.tv_date_2, weekCalendar.get(Calendar.DAY_OF_MONTH) + "" );
                if (weekCalendar.get(Calendar.YEAR) == monthCalendar.get(Calendar.YEAR) &&
                        weekCalendar.get(Calendar.DAY_OF_YEAR) == monthCalendar.get(Calendar.DAY_OF_YEAR)
                ) {
                    remoteViews.setTextColor(R.id.tv_date_2, context.getColor(R.color.white));
                    remoteViews.setInt(R.id.tv_date_2, "setBackgroundResource", R.drawable.bg_red_color_corner_30);
                } else {
                    remoteViews.setTextColor(R.id.tv_date_2, context.getColor(R.color.color_title_3));
                    remoteViews.setInt(R.id.tv_date_2, "setBackgroundResource", com.quasavik.mylibrary.R.color.color_translate);
                }
            } else if (i == 2) {
                remoteViews.setTextViewText(R.id.tv_date_3, weekCalendar.get(Calendar.DAY_OF_MONTH) + "" );
                if (weekCalendar.get(Calendar.YEAR) == monthCalendar.get(Calendar.YEAR) &&
                        weekCalendar.get(Calendar.DAY_OF_YEAR) == monthCalendar.get(Calendar.DAY_OF_YEAR)
                ) {
                    remoteViews.setTextColor(R.id.tv_date_3, context.getColor(R.color.white));
                    remoteViews.setInt(R.id.tv_date_3, "setBackgroundResource", R.drawable.bg_red_color_corner_30);
                } else {
                    remoteViews.setTextColor(R.id.tv_date_3, context.getColor(R.color.color_title_3));
                    remoteViews.setInt(R.id.tv_date_3, "setBackgroundResource", com.quasavik.mylibrary.R.color.color_translate);
                }
            } else if (i == 3) {
                remoteViews.setTextViewText(R.id.tv_date_4, weekCalendar.get(Calendar.DAY_OF_MONTH) + "" );
                if (weekCalendar.get(Calendar.YEAR) == monthCalendar.get(Calendar.YEAR) &&
                        weekCalendar.get(Calendar.DAY_OF_YEAR) == monthCalendar.get(Calendar.DAY_OF_YEAR)
                ) {
                    remoteViews.setTextColor(R.id.tv_date_4, context.getColor(R.color.white));
                    remoteViews.setInt(R.id.tv_date_4, "setBackgroundResource", R.drawable.bg_red_color_corner_30);
                } else {
                    remoteViews.setTextColor(R.id.tv_date_4, context.getColor(R.color.color_title_3));
                    remoteViews.setInt(R.id.tv_date_4, "setBackgroundResource", com.quasavik.mylibrary.R.color.color_translate);
                }
            } else if (i == 4) {
                remoteViews.setTextViewText(R.id.tv_date_5, weekCalendar.get(Calendar.DAY_OF_MONTH) + "" );
                if (weekCalendar.get(Calendar.YEAR) == monthCalendar.get(Calendar.YEAR) &&
                        weekCalendar.get(Calendar.DAY_OF_YEAR) == monthCalendar.get(Calendar.DAY_OF_YEAR)
                ) {
                    remoteViews.setTextColor(R.id.tv_date_5, context.getColor(R.color.white));
                    remoteViews.setInt(R.id.tv_date_5, "setBackgroundResource", R.drawable.bg_red_color_corner_30);
                } else {
                    remoteViews.setTextColor(R.id.tv_date_5, context.getColor(R.color.color_title_3));
                    remoteViews.setInt(R.id.tv_date_5, "setBackgroundResource", com.quasavik.mylibrary.R.color.color_translate);
                }
            } else if (i == 5) {
                remoteViews.setTextViewText(R.id.tv_date_6, weekCalendar.get(Calendar.DAY_OF_MONTH) + "" );
                if (weekCalendar.get(Calendar.YEAR) == monthCalendar.get(Calendar.YEAR) &&
                        weekCalendar.get(Calendar.DAY_OF_YEAR) == monthCalendar.get(Calendar.DAY_OF_YEAR)
                ) {
                    remoteViews.setTextColor(R.id.tv_date_6, context.getColor(R.color.white));
                    remoteViews.setInt(R.id.tv_date_6, "setBackgroundResource", R.drawable.bg_red_color_corner_30);
                } else {
                    remoteViews.setTextColor(R.id.tv_date_6, context.getColor(R.color.color_title_3));
                    remoteViews.setInt(R.id.tv_date_6, "setBackgroundResource", com.quasavik.mylibrary.R.color.color_translate);
                }
            } else {
                // This branch serves i == 6, the Sunday slot.
                remoteViews.setTextViewText(R.id.tv_date_7, weekCalendar.get(Calendar.DAY_OF_MONTH) + "" );
                if (weekCalendar.get(Calendar.YEAR) == monthCalendar.get(Calendar.YEAR) &&
                        weekCalendar.get(Calendar.DAY_OF_YEAR) == monthCalendar.get(Calendar.DAY_OF_YEAR)
                ) {
                    remoteViews.setTextColor(R.id.tv_date_7, context.getColor(R.color.white));
                    remoteViews.setInt(R.id.tv_date_7, "setBackgroundResource", R.drawable.bg_red_color_corner_30);
                } else {
                    remoteViews.setTextColor(R.id.tv_date_7, context.getColor(R.color.color_title_3));
                    remoteViews.setInt(R.id.tv_date_7, "setBackgroundResource", com.quasavik.mylibrary.R.color.color_translate);
                }
            }

            // 添加一天
            weekCalendar.add(Calendar.DAY_OF_MONTH, 1);

        }


        arrayList = arrayList != null ? arrayList : LocalDataUtils.queryTodoDaysWithTimes(context, AppUtils.todayDate());
        List<TodoDayBean> finalList = arrayList.stream()
                .filter(new TodoFilter(3))
                .collect(Collectors.toList());


        // 获取列表
        List<TodoBean> todoListBeans = kotlin.reflect.w_2.getAllTodos(context);


        // 获取待办
        List<TodoBean> todoList = todoListBeans.stream().filter(new TodoFilter(4))
                .collect(Collectors.toList()).stream().filter(new TodoFilter(5))
                .collect(Collectors.toList());

        // A countdown day is listed only when AppDataUtils.hasDateWithinDays(7, date) returns true
        // for it.
        List<CountdownDayBean> countdownDayBeans = LocalDataUtils.queryAllCountdownDays(context);
        List<CountdownDayBean> finalCountdownDayBeans = new ArrayList<>();
        if (!countdownDayBeans.isEmpty()) {
            for (CountdownDayBean countdownDayBean : countdownDayBeans) {
                if (com.quasavik.mylibrary.data.AppDataUtils.hasDateWithinDays(7 , countdownDayBean.getDate())) {
                    finalCountdownDayBeans.add(countdownDayBean);
                }
            }
        }

        // Row text is the count in "( n )：" followed by the names joined with 、, e.g. two items A
        // and B give "( 2 )：A、B". Nothing is appended for an empty list, which later hides the
        // row.
        StringBuilder todoDayString = new StringBuilder();
        if (!finalList.isEmpty()) {
            todoDayString.append("( ").append(finalList.size()).append(" )：");
            for (int i = 0; i < finalList.size(); i++) {
                TodoDayBean itemBean = finalList.get(i);
                if (i > 0) {
                    todoDayString.append("、");
                }
                todoDayString.append(itemBean.getName());
            }
        }


        StringBuilder todoString = new StringBuilder();
        if (!todoList.isEmpty()) {
            todoString.append("( ").append(todoList.size()).append(" )：");
            for (int i = 0; i < todoList.size(); i++) {
                TodoBean itemBean = todoList.get(i);
                if (i > 0) {
                    todoString.append("、");
                }
                todoString.append(itemBean.getTitle());
            }
        }


        // Same count header; each entry adds a bracketed name plus a relative day count.
        StringBuilder countdownDays = new StringBuilder();
        if (!finalCountdownDayBeans.isEmpty()) {
            countdownDays.append("( ").append(finalCountdownDayBeans.size()).append(" )：");
            for (int i = 0; i < finalCountdownDayBeans.size(); i++) {
                CountdownDayBean itemBean = finalCountdownDayBeans.get(i);
                if (i > 0) {
                    countdownDays.append("、");
                }
                countdownDays.append("「").append(itemBean.getName()).append("」");
                // days from AppDataUtils.daysUntil picks the wording: 0 prints 今天, 5 prints 剩余 5
                // 天, and -3 prints 已过 3 天 because Math.abs drops the sign.
                long days = com.quasavik.mylibrary.data.AppDataUtils.daysUntil(itemBean.getDate());
                if (days == 0) {
                    countdownDays.append("今天");
                } else {
                    if (days > 0) {
                        countdownDays.append("剩余 ");
                    } else {
                        countdownDays.append("已过 ");
                    }
                    countdownDays.append(Math.abs(days)).append(" 天");
                }
            }
        }

        StringBuilder goodsStrings = new StringBuilder();
        List<GoodsStatusBean> goodsStatusBeans =  GoodsStatusStore.loadAll(context);
        if (!goodsStatusBeans.isEmpty()) {
            if (!TextUtils.isEmpty(goodsStrings.toString())) {
                goodsStrings.append("\n");
            }
            // The goods header carries the 状态： label in front of the count.
            goodsStrings.append("状态：( ").append(goodsStatusBeans.size()).append(" )：");
            for (int i = 0; i < goodsStatusBeans.size(); i++) {
                GoodsStatusBean bean = goodsStatusBeans.get(i);
                if (i > 0) {
                    goodsStrings.append("、");
                }
                // An entry without a goodsId shows its status name and one with a goodsId shows
                // the goods name; either is followed directly by getStatusString().
                if (TextUtils.isEmpty(bean.getGoodsId())) {
                    goodsStrings.append("「").append(bean.getStatusName()).append("」");
                } else {
                    goodsStrings.append("「").append(bean.getName()).append("」");
                }
                goodsStrings.append(bean.getStatusString());
            }
        }


        // 计算收支
        List<BillPayBean> billPayBeans = LocalDataUtils.queryBillPaysToday(context);
        // Today's bills are summed in BigDecimal, so repeated additions keep exact decimal values.
        // Type "0" counts as expense, "1" as income, and any other type enters neither total.
        BigDecimal totalIncome = BigDecimal.ZERO;
        BigDecimal totalExpense = BigDecimal.ZERO;
        for (BillPayBean bill : billPayBeans) {
            BigDecimal price = new BigDecimal(bill.getPrice());
            if (bill.getType().equals("0")) {
                totalExpense = totalExpense.add(price);
            } else if (bill.getType().equals("1")) {
                totalIncome = totalIncome.add(price);
            }
        }
        // Scale 2 with HALF_UP fixes two decimals for display, e.g. 12.345 becomes 12.35, and a
        // day without bills shows 0.00.
        totalIncome = totalIncome.setScale(2, RoundingMode.HALF_UP);

        totalExpense = totalExpense.setScale(2, RoundingMode.HALF_UP);

        // This text always contains the two labels, so it is never empty and the bill row always
        // stays visible, even with no bills.
        String txtBillCotent = "收入 " + totalIncome.toString() + "，支出 " + totalExpense.toString();

        // 日待办
        remoteViews.setTextViewText(R.id.tv_todo_day, finalList.isEmpty() ? "" : todoDayString.toString());
        // A row with an empty list is set to GONE, so it takes no space in the layout rather than
        // leaving a blank line.
        remoteViews.setViewVisibility(R.id.ll_todo_day, TextUtils.isEmpty(finalList.isEmpty() ? "" : todoDayString.toString()) ? View.GONE : View.VISIBLE);

        remoteViews.setTextViewText(R.id.tv_todo, todoList.isEmpty() ? "" : todoString.toString());
        remoteViews.setViewVisibility(R.id.ll_todo, TextUtils.isEmpty(todoList.isEmpty() ? "" : todoString.toString()) ? View.GONE : View.VISIBLE);
        // 倒数日
        remoteViews.setTextViewText(R.id.tv_countdown_day, finalCountdownDayBeans.isEmpty() ? "" : countdownDays.toString());
        remoteViews.setViewVisibility(R.id.ll_countdown_day, TextUtils.isEmpty(finalCountdownDayBeans.isEmpty() ? "" : countdownDays.toString()) ? View.GONE : View.VISIBLE);

        // 状态
        remoteViews.setTextViewText(R.id.tv_goods, goodsStrings.toString().isEmpty() ? "" : goodsStrings.toString());
        // The goods row is judged by its built string, which is empty exactly when the store
        // returned no entries.
        remoteViews.setViewVisibility(R.id.ll_goods, TextUtils.isEmpty(goodsStrings.toString().isEmpty() ? "" : goodsStrings.toString()) ? View.GONE : View.VISIBLE);

        // 账本
        remoteViews.setTextViewText(R.id.tv_bill, txtBillCotent);
        remoteViews.setViewVisibility(R.id.ll_bill, TextUtils.isEmpty(txtBillCotent) ? View.GONE : View.VISIBLE);

        // 日待办
        Intent todayDayIntent = new Intent(context, InfoWidgetProvider.class);
        todayDayIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
        todayDayIntent.putExtra("EXTRA_PAGE", "日待办");
        // Each row uses its own request code (0 to 4). PendingIntent identity ignores extras, so
        // with a shared code FLAG_UPDATE_CURRENT would overwrite EXTRA_PAGE and every row would
        // send the last label. A mutability flag must be given when targeting Android 12 or later.
        PendingIntent todayDayPendingIntent = PendingIntent.getBroadcast(context, 0, todayDayIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Taps are bound to the ll_ container rather than the text view, so the whole row is the
        // target and a hidden row has none.
        remoteViews.setOnClickPendingIntent(R.id.ll_todo_day, todayDayPendingIntent);

        // 待办
        Intent todoIntent = new Intent(context, InfoWidgetProvider.class);
        todoIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
        todoIntent.putExtra("EXTRA_PAGE", "待办");
        PendingIntent todoPendingIntent = PendingIntent.getBroadcast(context, 1, todoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ll_todo, todoPendingIntent);

        // 倒数日
        Intent countdownDayIntent = new Intent(context, InfoWidgetProvider.class);
        countdownDayIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
        countdownDayIntent.putExtra("EXTRA_PAGE", "倒数日");
        PendingIntent countdownDayPendingIntent = PendingIntent.getBroadcast(context, 2, countdownDayIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ll_countdown_day, countdownDayPendingIntent);

        // 状态
        Intent goodsIntent = new Intent(context, InfoWidgetProvider.class);
        goodsIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
        // The extra here is 物品, while the row's own text is headed 状态; onReceive forwards the
        // extra unchanged.
        goodsIntent.putExtra("EXTRA_PAGE", "物品");
        PendingIntent goodsPendingIntent = PendingIntent.getBroadcast(context, 3, goodsIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ll_goods, goodsPendingIntent);


        // 账本
        Intent billIntent = new Intent(context, InfoWidgetProvider.class);
        billIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
        billIntent.putExtra("EXTRA_PAGE", "账本");
        PendingIntent billPendingIntent = PendingIntent.getBroadcast(context, 4, billIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ll_bill, billPendingIntent);


        // 更新 Widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this widget is placed.
        super.onEnabled(context);
        // The alarm carries no widget ids, so each time it fires onReceive looks up every widget
        // there is then, including those added later.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent updateIntent = new Intent(context, InfoWidgetProvider.class); // 更新 Widget 的 BroadcastReceiver
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE); // 设置广播的动作为更新 Widget

        // The request code 0 and the update action form this alarm's identity; onDisabled passes
        // the same class and code 0 to UiHelper.cancelWidgetAlarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);

        long interval = 6 * 60 * 60 * 1000; // 6小时的毫秒值，1000毫秒 * 60秒 * 60分钟 * 6小时
        // A start time of now makes the first update due at once, RTC_WAKEUP wakes the device for
        // later ones, and the inexact variant lets the system shift and batch deliveries.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs when the last instance is removed.
        UiHelper.cancelWidgetAlarm(context, InfoWidgetProvider.class, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes standard widget broadcasts that carry ids to onUpdate. Custom
        // actions and the alarm's ACTION_APPWIDGET_UPDATE, which carries none, are handled below.
        super.onReceive(context, intent);

        // && binds tighter than ||, so the missing-ids test applies only to
        // ACTION_APPWIDGET_UPDATE; an update that carries ids has already reached onUpdate through
        // super.onReceive and is not drawn twice. A configuration change can switch night mode,
        // which changes the background color.
        if ("com.quasavik.mylibrary.ACTION_REFRESH".equals(intent.getAction())
            || Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())
            || AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) && !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {

            Class<InfoWidgetProvider> widgetClass = InfoWidgetProvider.class;
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Ids come from UiHelper.getWidgetIds, because none of these three broadcasts carries
            // any.
            int[] widgetIds = UiHelper.getWidgetIds(context, widgetClass, appWidgetManager);
            // 执行更新操作
            onUpdate(context, appWidgetManager, widgetIds);
        }

        // Sent by the row taps set up in updateWidget; EXTRA_PAGE holds that row's label.
        if ("com.quasavik.mylibrary.ACTION_SWITCH".equals(intent.getAction())) {
            // 打开应用
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            // When the package has no launch activity, a tap does nothing and no event is posted.
            if (launchIntent != null) {
                String statusBean = intent.getStringExtra("EXTRA_PAGE");

                // 使用 launchIntent 打开应用
                launchIntent.putExtra("eventName", "info");
                // The launched activity reads eventName "info" and the page label from these
                // extras.
                launchIntent.putExtra("eventValue", statusBean);
                context.startActivity(launchIntent);
                // Posted right after startActivity; only subscribers already registered on the
                // default EventBus receive it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new InfoMessageEventBean(statusBean));
            }
        }
    }
}
