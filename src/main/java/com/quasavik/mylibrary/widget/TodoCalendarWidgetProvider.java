/*
 * Builds and refreshes a compact calendar widget: a header with today's weekday, day number,
 * Chinese month and day name, and entry count, above a grid limited to weekCount rows that keeps
 * today's row in view. Each real day becomes a cell whose background comes from the lowest set bit
 * of its data.g flag, with a tap intent from buildDayClickIntent, and the widget root opens
 * today's date. onReceive, onAppWidgetOptionsChanged and onUpdate all lead to a WidgetUpdateTask
 * on a new thread under goAsync, and a resize refreshes only that one widget.
 */
package com.quasavik.mylibrary.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import app.dispatch.UiHelper;
import app.store.StringUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.Calendar;
import java.util.Locale;

public class TodoCalendarWidgetProvider extends AppWidgetProvider {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday is first.
     */
    public static final String[] WEEKDAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Digits zero to nine, used by chineseDayName to build the day name.
     */
    public static final String[] CHINESE_NUMERALS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    // 1.創建月視圖（按給定月份繪製）
    public static RemoteViews buildCalendarWidget(Context context, androidx.constraintlayout.core.widgets.analyzer.MonthSummary data, int weekCount) {
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_todo_calendar);
        // Cells are appended, so the grid is cleared before it is refilled.
        widget.removeAllViews(R.id.grid_days);

        // 獲取當前日期（用於顯示在文本）
        Calendar now = Calendar.getInstance();
        // The weekday comes from the device clock, while the day number and day name come from
        // data.e.
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);      // 1=周日
        widget.setTextViewText(R.id.tv_weekday, WEEKDAY_NAMES[dayOfWeek - 1]);
        widget.setTextViewText(R.id.tv_day, String.valueOf(data.e));
        widget.setTextViewText(R.id.tv_date_chinese, AppUtils.chineseMonthName(String.valueOf(data.b)) + chineseDayName(data.e));
        // A positive data.f is joined into the count sentence through StringUtils.concat, and zero
        // or below shows the fixed no-entries text.
        widget.setTextViewText(R.id.tv_today_count, data.f > 0 ? StringUtils.concat(new StringBuilder("今天有"), data.f, "项日程") : "今天没有日程");

        // 日期顏色
        final int COLOR_DAY_PRE_TEXT = ContextCompat.getColor(context, R.color.color_title_3);
        final int COLOR_DAY_NORMAL_TEXT = ContextCompat.getColor(context, R.color.color_title_2);

        // 获取要显示的第一行和最后一行
        int allWeek = (data.c + data.d + 6) / 7;
        int todayWeek = (data.d + data.e - 1) / 7;              // 当前星期所在的周数（行数）

        int firstWeek = 0;
        int lastWeek = 0;

        // Example: data.c = 31, data.d = 3 and weekCount = 3 give allWeek = 5. With data.e = 20,
        // todayWeek is 3 and preWeekCount is 1, and 3 is not above 3, so firstWeek = min(1, 2) = 1
        // and rows 1 to 3 show with today on the last row.
        if (allWeek > weekCount) {                      // 需要显示多行，并且超过 onAppWidgetOptionsChanged 传入的行数
            // Once today is in row 2 or later, one earlier row stays above it.
            int preWeekCount = todayWeek >= 2 ? 1 : 0;

            // When todayWeek passes weekCount + preWeekCount - 1, the window slides so that today
            // sits on its last row. For example, data.e = 27 gives todayWeek 4 and firstWeek =
            // min(4 - 3 + 1, 2) = 2. The cap of allWeek - weekCount keeps the window from running
            // past the final row.
            int dynamicCount = Math.min(todayWeek > (weekCount + preWeekCount - 1) ? todayWeek - weekCount + 1 : preWeekCount, allWeek - weekCount);
            firstWeek = dynamicCount;
            lastWeek = Math.min(firstWeek + weekCount, allWeek);
        } else {                                        // 不需要显示多行
            firstWeek = 0;
            // When every row fits, all allWeek rows are drawn, starting at row 0.
            lastWeek = Math.min(firstWeek + weekCount, allWeek);
        }
        for (int idx = firstWeek * 7; idx < lastWeek * 7; idx++) {
            // 对齐日期/空格
            int dayOfMonth = idx - data.d + 1;
            if (dayOfMonth < 1 || dayOfMonth > data.c) {
                widget.addView(R.id.grid_days, createDayCell(COLOR_DAY_PRE_TEXT, 0, context, "", null, false));
                continue;
            }
            boolean isToday = (dayOfMonth == data.e);
            int textColor = (dayOfMonth < data.e ? COLOR_DAY_PRE_TEXT : COLOR_DAY_NORMAL_TEXT);     // 過去的日期顯示不同的顏色
            // Past days get flag 0 and so no coloured background. data.g is indexed by day number,
            // so it needs an element for every day up to data.c.
            int flag = (dayOfMonth < data.e ? 0 : data.g[dayOfMonth]);                    // 過去的日期不顯示背景
            String date = String.format(Locale.getDefault(), "%04d-%02d-%02d", data.a, data.b, dayOfMonth);
            widget.addView(R.id.grid_days, createDayCell(textColor, flag, context, String.valueOf(dayOfMonth), date, isToday));
        }
        String today = String.format(Locale.getDefault(), "%04d-%02d-%02d", data.a, data.b, data.e);
        // The root intent always carries today's date, built from data.e.
        widget.setOnClickPendingIntent(R.id.widget_root, buildDayClickIntent(context, today));
        return widget;
    }

    // 日期数字转中文（如 二十一日）
    private static String chineseDayName(int day) {
        String s;
        // Examples: 7 gives 七日, 15 gives 十五日, 21 gives tens 2 and ones 1 for 二十一日, and 30 gives
        // 三十日 because a zero ones digit is dropped.
        if (day < 10) {
            s = CHINESE_NUMERALS[day];
        } else if (day == 10) {
            s = "十";
        } else if (day < 20) {
            s = "十" + CHINESE_NUMERALS[day - 10];
        } else {
            int tens = day / 10;
            int ones = day % 10;
            s = CHINESE_NUMERALS[tens] + "十" + (ones == 0 ? "" : CHINESE_NUMERALS[ones]);
        }
        return s + "日";
    }

    // 2.創建日cell（普通，顯示日期數字）
    public static RemoteViews createDayCell(int color, int flag, Context context, String day, String date, boolean isToday) {
        RemoteViews dayCell = new RemoteViews(context.getPackageName(), R.layout.item_widget_todo_calendar_day);
        dayCell.setTextViewText(R.id.tv_day_cell, day);
        if (isToday) {
            // Today's number is always black, overriding the colour passed in.
            color = ContextCompat.getColor(context, R.color.black);
        }
        dayCell.setTextColor(R.id.tv_day_cell, color);

        // 选择背景色，仅当日期有数据时才启用底色块
        int bgRes = 0;
        if ((flag & 1) != 0) {
            bgRes = R.drawable.bg_widget_day_circle_calendar;
        } else if ((flag & 2) != 0) {
            bgRes = R.drawable.bg_widget_day_circle_todo_day;
        } else if ((flag & 4) != 0) {
            bgRes = R.drawable.bg_widget_day_circle_todo;
        } else if ((flag & 8) != 0) {
            bgRes = R.drawable.bg_widget_day_circle_habit;
        } else if ((flag & 0x10) != 0) {
            bgRes = R.drawable.bg_widget_day_circle_countdown_day;
        } else if ((flag & 0x20) != 0) {
            bgRes = R.drawable.bg_widget_day_circle_supplement;
        }
        // 无数据底色时，今天使用今日底色
        if (bgRes != 0) {
            // The today background only applies when no flag bit picked a background.
            dayCell.setInt(R.id.tv_day_cell, "setBackgroundResource", bgRes);
        } else if (isToday) {
            dayCell.setInt(R.id.tv_day_cell, "setBackgroundResource", R.drawable.bg_widget_day_circle_today);
        }

        // Blank cells have a null date and get no tap intent.
        if (date != null) {
            dayCell.setOnClickPendingIntent(R.id.fl_day_cell, buildDayClickIntent(context, date));
        }
        return dayCell;
    }

    // 接收广播
    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // 收到强制刷新广播，执行更新逻辑
        if ("com.quasavik.mylibrary.ACTION_REFRESH_TODO_CALENDAR".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] ids = UiHelper.getWidgetIds(context, TodoCalendarWidgetProvider.class, appWidgetManager);
            if (ids.length > 0) {
                onUpdate(context, appWidgetManager, ids);
            }
        }
    }

    // 部分更新
    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // 每个W的大小变化：只更新自己
        onUpdate(context, appWidgetManager, new int[]{appWidgetId});
    }

    // 全量更新
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 异步模式，创建线程
        PendingResult pendingResult = goAsync();
        // The thread keeps running after onUpdate returns, so it gets the application context
        // instead of the receiver's.
        Context appContext = context.getApplicationContext();

        // Passes 1 where the big calendar provider passes DEFAULT_FLAG, which is 0.
        new Thread(new WidgetUpdateTask(appContext, appWidgetIds, appWidgetManager, pendingResult, 1)).start();
    }

    // 3.創建點擊cell的 PendingIntent
    public static PendingIntent buildDayClickIntent(Context context, String date) {
        Intent dayIntent = new Intent(context, CalendarTimelineActivity.class);
        dayIntent.putExtra("extraDate", date);
        // The per-date URI keeps each cell's intent distinct even though they all use request code
        // 0. Its path differs from the big widget's, so the two widgets never share an intent for
        // the same date.
        dayIntent.setData(Uri.parse("mylibrary://todo_calendar/day/" + date));
        return android.app.PendingIntent.getActivity(
                context,
                0,
                dayIntent,
                android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT
        );
    }
}
