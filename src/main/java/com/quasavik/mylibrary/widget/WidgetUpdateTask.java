/*
 * Runnable that builds the month summary once and pushes a calendar view to each given widget id.
 * It then finishes the broadcast's PendingResult in a finally block, so the receiver is released
 * even when building throws. kind 0 renders the big provider's month grid for every widget; any
 * other kind sizes each widget's calendar to a row count taken from its minimum height.
 */
package com.quasavik.mylibrary.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

public final class WidgetUpdateTask implements Runnable {
    // 0：大号日历小组件，其他：普通日历小组件
    public final int kind;
    public final BroadcastReceiver.PendingResult pendingResult;
    public final AppWidgetManager manager;
    public final int[] widgetIds;
    public final Context context;

    public WidgetUpdateTask(Context context, int[] widgetIds, AppWidgetManager manager, BroadcastReceiver.PendingResult pendingResult, int kind) {
        this.kind = kind;
        this.context = context;
        this.widgetIds = widgetIds;
        this.manager = manager;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        if (kind == 0) {
            try {
                // One summary is shared by all widget ids, so the data is loaded once per run
                // however many widgets there are.
                androidx.constraintlayout.core.widgets.analyzer.MonthSummary summary = MonthSummaryLoader.buildMonthSummary(context);
                for (int widgetId : widgetIds) {
                    manager.updateAppWidget(widgetId, TodoCalendarBigWidgetProvider.buildMonthGrid(context, summary));
                }
            } finally {
                pendingResult.finish();
            }
            return;
        }
        try {
            androidx.constraintlayout.core.widgets.analyzer.MonthSummary summary = MonthSummaryLoader.buildMonthSummary(context);
            for (int widgetId : widgetIds) {
                // 获取小组件的行数
                int rows = 6;
                // Options that are null, or lack a positive minimum height, keep the default of 6
                // rows.
                Bundle options = manager.getAppWidgetOptions(widgetId);
                if (options != null) {
                    int heightDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);
                    if (heightDp > 0) {
                        // Subtracts 32, divides by 30 and clamps the result to 1..6: 212 dp gives
                        // 180 / 30 = 6, 100 dp gives 68 / 30 = 2, and 50 dp gives 0, which is
                        // raised to 1.
                        rows = Math.max(1, Math.min(6, (heightDp - 32) / 30));
                    }
                }
                RemoteViews views = TodoCalendarWidgetProvider.buildCalendarWidget(context, summary, rows);
                manager.updateAppWidget(widgetId, views);
            }
        } finally {
            // Finishing in finally means every exit path ends the pending broadcast exactly once.
            pendingResult.finish();
        }
    }
}
