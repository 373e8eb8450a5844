/*
 * Renders a home-screen widget showing income and expenditure totals for today, this month or this
 * year, with the period chosen by one static page number that every instance shares. onUpdate
 * redraws each instance: a background tinted for dark mode and the stored opacity, page dots, a
 * period query, totals by type, and five click broadcasts addressed back to this provider.
 * onReceive handles those broadcasts: pages 1–3 store the page and redraw all instances, while 4
 * and 5 open the app's launch activity with an event value built from the current page. onEnabled
 * schedules a six-hour repeating redraw and onDisabled cancels it.
 */
package com.quasavik.mylibrary.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.TextWrapper;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;
import app.localdata.LocalDataUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class BillWidgetProvider extends AppWidgetProvider {
    /**
     * Held only in process memory, so a new process starts again at page 1; 1 means today, 2 this
     * month, 3 this year.
     */
    public static int currentPage = 1;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_bill);

            // 检查是否为深色模式
            int nightModeFlags = context.getResources().getConfiguration().uiMode &
                    android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            // uiMode is masked first because it packs other mode bits alongside the night flag.
            boolean isDarkMode = nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES;
            // 根据模式设置背景颜色
            int baseColor = isDarkMode ? Color.BLACK : Color.WHITE;
            //透明度
            int alpha = AppPreferences.getWidgetOpacity(context) * 255 / 100;
            // 应用透明度到基础颜色
            int colorWithAlpha = Color.argb(alpha,
                    Color.red(baseColor),
                    Color.green(baseColor),
                    Color.blue(baseColor));
            views.setInt(R.id.ll_main, "setBackgroundColor", colorWithAlpha);

            // The default branch covers page 1 and any other stored value, so the first dot is
            // highlighted whenever the page is not 2 or 3.
            switch (currentPage) {
                case 2:
                    views.setInt(R.id.dot1, "setBackgroundResource", R.drawable.circle_shape_gray);
                    views.setInt(R.id.dot2, "setBackgroundResource", R.drawable.circle_shape);
                    views.setInt(R.id.dot3, "setBackgroundResource", R.drawable.circle_shape_gray);
                    break;
                case 3:
                    views.setInt(R.id.dot1, "setBackgroundResource", R.drawable.circle_shape_gray);
                    views.setInt(R.id.dot2, "setBackgroundResource", R.drawable.circle_shape_gray);
                    views.setInt(R.id.dot3, "setBackgroundResource", R.drawable.circle_shape);
                    break;
                default:
                    views.setInt(R.id.dot1, "setBackgroundResource", R.drawable.circle_shape);
                    views.setInt(R.id.dot2, "setBackgroundResource", R.drawable.circle_shape_gray);
                    views.setInt(R.id.dot3, "setBackgroundResource", R.drawable.circle_shape_gray);
                    break;
            }

            ArrayList<BillPayBean> billList;
            if (currentPage == 3) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                int selectedYear = calendar.get(Calendar.YEAR);
                // The bound argument is the year followed by a wildcard, so rows whose date text
                // begins with the current year match.
                String sql = "SELECT * FROM bill_pay WHERE date LIKE ?";
                billList = LocalDataUtils.queryBillPaysRaw(context, sql, new String[]{selectedYear + "%"});
            } else if (currentPage == 2) {
                billList = LocalDataUtils.queryBillPaysThisMonth(context);
            } else {
                billList = LocalDataUtils.queryBillPaysToday(context);
            }
            // Types other than "0" (expenditure) and "1" (income) are counted in neither total; an
            // empty list leaves both at zero.
            BigDecimal expenditure = BigDecimal.ZERO;
            BigDecimal income = BigDecimal.ZERO;
            for (BillPayBean bean : billList) {
                BigDecimal am = new BigDecimal(bean.getPrice());
                if (bean.getType().equals("0")) {
                    expenditure = expenditure.add(am);
                } else if (bean.getType().equals("1")) {
                    income = income.add(am);
                }
            }
            // Rounds half up to two places for display: 12.345 becomes 12.35 and 3 becomes 3.00.
            income = income.setScale(2, RoundingMode.HALF_UP);
            expenditure = expenditure.setScale(2, RoundingMode.HALF_UP);
            // All three branches write the same totals and differ only in the period label shown
            // in tv_type.
            if (currentPage == 3) {
                views.setTextViewText(R.id.tv_type, "年");
                views.setTextViewText(R.id.tv_income, "收 " + income.toString());
                views.setTextViewText(R.id.tv_expenditure, "支 " + expenditure.toString());
            } else if (currentPage == 2) {
                views.setTextViewText(R.id.tv_type, "月");
                views.setTextViewText(R.id.tv_income, "收 " + income.toString());
                views.setTextViewText(R.id.tv_expenditure, "支 " + expenditure.toString());
            } else {
                views.setTextViewText(R.id.tv_type, "日");
                views.setTextViewText(R.id.tv_income, "收 " + income.toString());
                views.setTextViewText(R.id.tv_expenditure, "支 " + expenditure.toString());
            }

            // 指示点点击事件
            Intent clickIntent1 = new Intent(context, BillWidgetProvider.class);
            clickIntent1.setAction(ACTION_SWITCH);
            clickIntent1.putExtra(EXTRA_PAGE, 1);
            // Each PendingIntent gets its own request code (0 to 4); intents differing only in
            // extras count as equal, so a shared code would make FLAG_UPDATE_CURRENT overwrite one
            // PendingIntent and every button would send the last page.
            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(
                    context, 0, clickIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
            views.setOnClickPendingIntent(R.id.fl1, pendingIntent1);
            // 指示点点击事件
            Intent clickIntent2 = new Intent(context, BillWidgetProvider.class);
            clickIntent2.setAction(ACTION_SWITCH);
            clickIntent2.putExtra(EXTRA_PAGE, 2);
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(
                    context, 1, clickIntent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
            views.setOnClickPendingIntent(R.id.fl2, pendingIntent2);
            // 指示点点击事件
            Intent clickIntent3 = new Intent(context, BillWidgetProvider.class);
            clickIntent3.setAction(ACTION_SWITCH);
            clickIntent3.putExtra(EXTRA_PAGE, 3);
            PendingIntent pendingIntent3 = PendingIntent.getBroadcast(
                    context, 2, clickIntent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
            views.setOnClickPendingIntent(R.id.fl3, pendingIntent3);

            // 收入点击事件
            Intent clickIntent4 = new Intent(context, BillWidgetProvider.class);
            clickIntent4.setAction(ACTION_SWITCH);
            // Pages 4 and 5 are not display pages; onReceive treats them as income and expenditure
            // taps that open the app.
            clickIntent4.putExtra(EXTRA_PAGE, 4);
            PendingIntent pendingIntent4 = PendingIntent.getBroadcast(
                    context, 3, clickIntent4, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
            views.setOnClickPendingIntent(R.id.tv_income, pendingIntent4);
            // 支出点击事件
            Intent clickIntent5 = new Intent(context, BillWidgetProvider.class);
            clickIntent5.setAction(ACTION_SWITCH);
            clickIntent5.putExtra(EXTRA_PAGE, 5);
            PendingIntent pendingIntent5 = PendingIntent.getBroadcast(
                    context, 4, clickIntent5, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
            views.setOnClickPendingIntent(R.id.tv_expenditure, pendingIntent5);

            // The RemoteViews is built whole on each pass, so every click binding must be set
            // again here or the redraw would lose it.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * EXTRA_PAGE carries 1–3 for a page switch, 4 for an income tap and 5 for an expenditure tap.
     */
    private static final String ACTION_SWITCH = "com.quasavik.mylibrary.ACTION_SWITCH";
    private static final String EXTRA_PAGE = "EXTRA_PAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass turns standard widget broadcasts that carry ids into onUpdate calls. The
        // repeating alarm set in onEnabled carries none and redraws every instance below.
        super.onReceive(context, intent);
        // Only an id-less update is handled here, which avoids drawing twice when the superclass
        // has already routed an update with ids into onUpdate.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) && !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Redraws every instance whose id UiHelper.getWidgetIds returns for this provider
            // class.
            onUpdate(context, appWidgetManager, UiHelper.getWidgetIds(context, BillWidgetProvider.class, appWidgetManager));
        }
        if (ACTION_SWITCH.equals(intent.getAction())) {
            int newPage = intent.getIntExtra(EXTRA_PAGE, 1);
            // Any value below 4 is stored; a missing extra defaults to 1, and a value such as 0
            // would still be drawn by onUpdate's default day branch.
            if (newPage < 4) {
                currentPage = newPage;
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Every instance is redrawn because currentPage is shared, so a tap on one widget
                // switches all of them.
                onUpdate(context, appWidgetManager, UiHelper.getWidgetIds(context, BillWidgetProvider.class, appWidgetManager));
            } else if (newPage == 4) {  //收入
                Intent intentV = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // With no launch intent for the package, the tap does nothing.
                if (intentV != null) {
                    String value;
                    // The value follows the page currently shown, not the tapped button: on page 2
                    // this gives "income_month", and page 3 or any other value gives
                    // "income_year".
                    switch (currentPage) {
                        case 1:
                            value = "income";
                            break;
                        case 2:
                            value = "income_month";
                            break;
                        default:
                            value = "income_year";
                            break;
                    }
                    // The value travels both as an extra for the started activity and as an
                    // EventBus event for subscribers already registered.
                    intentV.putExtra("eventName", "bill");
                    intentV.putExtra("eventValue", value);
                    // 打开应用
                    context.startActivity(intentV);
                    // 发送事件
                    EventBus.getDefault().post(new TextWrapper(value));
                }
            } else if (newPage == 5) {  //支出
                Intent intentV = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intentV != null) {
                    String value;
                    // Same page mapping as the income branch, giving "expenditure",
                    // "expenditure_month" or "expenditure_year".
                    switch (currentPage) {
                        case 1:
                            value = "expenditure";
                            break;
                        case 2:
                            value = "expenditure_month";
                            break;
                        default:
                            value = "expenditure_year";
                            break;
                    }
                    intentV.putExtra("eventName", "bill");
                    intentV.putExtra("eventValue", value);
                    // 打开应用
                    context.startActivity(intentV);
                    // 发送事件
                    EventBus.getDefault().post(new TextWrapper(value));
                }
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // The alarm carries no widget ids, so each time it fires onReceive looks up every instance
        // there is then, including those added later.
        // 创建 AlarmManager 用于定时任务
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, BillWidgetProvider.class);
        alarmIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Request code 0 matches the code onDisabled passes when cancelling; the update action
        // keeps this intent distinct from the page-1 click intent, which also uses code 0.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // 设置触发时间（每 6 小时触发一次）
        long intervalMillis = 6 * 60 * 60 * 1000; // 6 小时
        // The first run is immediate; 6 * 60 * 60 * 1000 = 21,600,000 ms fits in an int, and the
        // inexact repeat lets the system batch it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), intervalMillis, pendingIntent);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Passes the same class and request code 0 that onEnabled used to create the alarm.
        UiHelper.cancelWidgetAlarm(context, BillWidgetProvider.class, 0);
    }
}
