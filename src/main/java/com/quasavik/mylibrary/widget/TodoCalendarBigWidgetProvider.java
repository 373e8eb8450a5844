/*
 * Builds and refreshes a large home-screen calendar widget. buildMonthGrid adds one cell per
 * index, starting at the seven-wide row that holds data.e and ending at the last row covered by
 * data.c. createDayCellWithItems fills each cell with up to three entries, a "+n" overflow line
 * and a tap intent that opens CalendarTimelineActivity for that date. onReceive turns the refresh
 * action into onUpdate for every placed widget, and onUpdate hands the work to a WidgetUpdateTask
 * on a new thread, with goAsync keeping the broadcast open.
 */
package com.quasavik.mylibrary.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import app.dispatch.UiHelper;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;

import java.util.List;
import java.util.Locale;

public class TodoCalendarBigWidgetProvider extends AppWidgetProvider {

    /**
     * onUpdate passes this to WidgetUpdateTask, while the small calendar provider passes 1.
     */
    public static final int DEFAULT_FLAG = 0;

    // 1.創建月視圖（按給定月份繪製）
    public static RemoteViews buildMonthGrid(Context context, androidx.constraintlayout.core.widgets.analyzer.MonthSummary data) {
        RemoteViews grid = new RemoteViews(context.getPackageName(), R.layout.widget_todo_calendar_big);
        // Cells are appended, so grid_days is cleared first to drop any cells already in it.
        grid.removeAllViews(R.id.grid_days);

        final int COLOR_DAY_PRE_TEXT = ContextCompat.getColor(context, R.color.color_title_3);
        final int COLOR_DAY_NORMAL_TEXT = ContextCompat.getColor(context, R.color.color_title_2);

        // 获取要显示的第一行和最后一行
        int firstWeek = (data.e + data.d - 1) / 7;              // 从今天所在的那一周开始渲染
        // Rows are counted in sevens. With data.d = 3, data.c = 31 and data.e = 15, firstWeek is
        // (15 + 3 - 1) / 7 = 2 and lastWeek is (3 + 31 + 6) / 7 = 5, so indexes 14 to 34 are
        // drawn.
        int lastWeek = (data.d + data.c + 6) / 7;               // 当月天数占用的总周数（all），用来完整渲染最后一行
        for (int idx = firstWeek * 7; idx < lastWeek * 7; idx++) {
            // 对齐日期/空格
            int dayOfMonth = idx - data.d + 1;
            // The day number is index minus data.d plus one. In the example above, index 34 gives
            // 32, which is past data.c, so it becomes an empty cell with no tap intent.
            if (dayOfMonth < 1 || dayOfMonth > data.c) {
                grid.addView(R.id.grid_days, createDayCellWithItems(context, "", COLOR_DAY_PRE_TEXT, null, null));
                continue;
            }

            // Days before data.e are drawn in the dimmer colour.
            int textColor = (dayOfMonth < data.e ? COLOR_DAY_PRE_TEXT : COLOR_DAY_NORMAL_TEXT);     // 過去的日期顯示不同的顏色
            String date = String.format(Locale.getDefault(), "%04d-%02d-%02d", data.a, data.b, dayOfMonth);
            // The cast list is indexed directly by day number, so it needs an element at every
            // index from 1 to data.c. A null element gives a cell with no entries.
            List<LabelEntry> tasks = (List<LabelEntry>) ((List) data.h).get(dayOfMonth);
            grid.addView(R.id.grid_days, createDayCellWithItems(context, String.valueOf(dayOfMonth), textColor, tasks, date));
        }
        return grid;
    }

    // 2.創建日cell（普通，顯示日期數字）
    public static RemoteViews createDayCellWithItems(Context context, String day, int color, List<LabelEntry> items, String date) {
        // 創建一個日cell，用來顯示日期數字
        RemoteViews dayCell = new RemoteViews(context.getPackageName(), R.layout.item_widget_todo_calendar_big_day);
        // An empty day text with a null date gives a blank spacer cell.
        dayCell.setTextViewText(R.id.tv_day_num, day);
        dayCell.setTextColor(R.id.tv_day_num, color);

        // 將日程item添加到日cell中，顯示一部分日程
        if (items != null && items.size() > 0) {
            // 获取日程最多显示的3条日程
            int maxItems = Math.min(items.size(), 3);
            // At most three entries are listed. For example, five entries show the first three
            // followed by a "+2" line.
            for (int i = 0; i < maxItems; i++) {
                LabelEntry task = items.get(i);

                // 創建一個日程item，用來顯示日程
                RemoteViews itemView = new RemoteViews(context.getPackageName(), R.layout.item_widget_todo_calendar_big_item);

                // 圓點背景色
                int dotBgRes;
                // code is matched exactly, so any value other than 2, 4, 8, 16 or 32, including a
                // sum of them, gets the calendar dot.
                switch (task.code) {
                    case 2:
                        dotBgRes = R.drawable.bg_widget_day_circle_todo_day;
                        break;
                    case 4:
                        dotBgRes = R.drawable.bg_widget_day_circle_todo;
                        break;
                    case 8:
                        dotBgRes = R.drawable.bg_widget_day_circle_habit;
                        break;
                    case 16:
                        dotBgRes = R.drawable.bg_widget_day_circle_countdown_day;
                        break;
                    case 32:
                        dotBgRes = R.drawable.bg_widget_day_circle_supplement;
                        break;
                    default:
                        dotBgRes = R.drawable.bg_widget_day_circle_calendar;
                    break;
                }

                // 將圓點背景色添加到日程item中
                itemView.setInt(R.id.tv_dot, "setBackgroundResource", dotBgRes);
                // 將日程標題添加到日程item中
                itemView.setTextViewText(R.id.tv_title, task.text);
                // 將日程item添加到日cell中
                dayCell.addView(R.id.ll_items, itemView);
            }
            // 對於超出三個部分進行顯示+n
            if (items.size() > maxItems) {
                // The overflow line reuses the entry layout, setting only its title and colour.
                RemoteViews more = new RemoteViews(context.getPackageName(), R.layout.item_widget_todo_calendar_big_item);
                more.setTextViewText(R.id.tv_title, "+" + (items.size() - maxItems));
                more.setTextColor(R.id.tv_title, ContextCompat.getColor(context, R.color.color_title_4));
                dayCell.addView(R.id.ll_items, more);
            }
        }

        // Only real days carry a date, so only those cells are tappable.
        if (date != null) {
            Intent dayIntent = new Intent(context, CalendarTimelineActivity.class);
            dayIntent.putExtra("extraDate", date);
            // The per-date data URI makes each intent distinct under Intent.filterEquals. Because
            // every cell uses request code 0, the cells would otherwise share one PendingIntent,
            // and FLAG_UPDATE_CURRENT would give all of them the last date's extra.
            dayIntent.setData(Uri.parse("mylibrary://todo_calendar_big/day/" + date));
            PendingIntent pi = PendingIntent.getActivity(context, 0, dayIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            dayCell.setOnClickPendingIntent(R.id.fl_day_cell, pi);
        }
        return dayCell;
    }

    // 接收广播
    @Override
    public final void onReceive(Context context, Intent intent) {
        // super.onReceive still dispatches the standard widget broadcasts, such as update, to the
        // matching callbacks.
        super.onReceive(context, intent);
        // 收到强制刷新广播，执行更新逻辑
        if ("com.quasavik.mylibrary.ACTION_REFRESH_TODO_CALENDAR_BIG".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] ids = UiHelper.getWidgetIds(context, TodoCalendarBigWidgetProvider.class, appWidgetManager);
            // When no widgets are placed, the update is skipped and no thread is started.
            if (ids.length > 0) {
                onUpdate(context, appWidgetManager, ids);
            }
        }
    }

    // 全量更新
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 异步模式，创建线程
        PendingResult pendingResult = goAsync();
        // The thread keeps running after onUpdate returns, so it gets the application context
        // instead of the receiver's.
        Context appContext = context.getApplicationContext();

        // goAsync keeps the broadcast open after onUpdate returns, and its result is handed to the
        // task along with the widget ids.
        new Thread(new WidgetUpdateTask(appContext, appWidgetIds, appWidgetManager, pendingResult, DEFAULT_FLAG)).start();

    }
}
