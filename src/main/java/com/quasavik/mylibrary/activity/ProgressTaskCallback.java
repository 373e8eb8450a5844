/*
 * Computes a progress task's current value as the total hours recorded between its start and end
 * dates, from a list of week records each holding per-weekday positions. The start week counts
 * only days from the start weekday on, the end week only days up to the end weekday, and any other
 * week in the list counts in full. Both the error and the success paths set the task's value and
 * then run the optional onDone runnable, so the caller can continue either way.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ProgressTaskBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.data2.WeekResultCallback;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.List;

public final class ProgressTaskCallback implements WeekResultCallback {
    public final ProgressVisualizationActivity activity;
    public final ProgressTaskBean task;
    public final Runnable onDone;

    public ProgressTaskCallback(ProgressVisualizationActivity progressVisualizationActivity, ProgressTaskBean progressTaskBean, Runnable runnable) {
        this.activity = progressVisualizationActivity;
        this.task = progressTaskBean;
        this.onDone = runnable;
    }

    @Override
    public final void onError3(String errorMsg) {
        // On failure the value is reset to 0 rather than left stale, and onDone still runs.
        this.task.setNowValue(0.0d);
        AppDataUtils.showLongToast(this.activity.getApplicationContext(), errorMsg);
        if (this.onDone != null) {
            this.onDone.run();
        }
    }

    @Override
    public final void onSuccess(Object data) {
        List list = (List) data;

        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Both dates must be in yyyy-MM-dd form; any other form makes LocalDate.parse throw
        // DateTimeParseException.
        LocalDate start = LocalDate.parse(this.task.getStartDate(), fmt);
        LocalDate end = LocalDate.parse(this.task.getEndDate(), fmt);

        // 对齐到所在周的周一；星期序号为 周一 0，周二 1 ... 周日 6
        LocalDate startMonday = start.with(DayOfWeek.MONDAY);
        // with(DayOfWeek.MONDAY) stays in the same ISO week, so a Sunday moves back six days and a
        // Monday stays as it is.
        LocalDate endMonday = end.with(DayOfWeek.MONDAY);

        // getValue runs from Monday 1 to Sunday 7, and - 1 maps it to position indexes, which
        // count from the week's Monday: Wednesday 3 becomes 2, Sunday 7 becomes 6.
        int startDayIndex = start.getDayOfWeek().getValue() - 1;
        int endDayIndex = end.getDayOfWeek().getValue() - 1;

        double total = 0;
        Iterator iterator;
        for (iterator = list.iterator(); iterator.hasNext(); ) {
            CalendarWeekBean w = (CalendarWeekBean) iterator.next();
            // Each week's date is compared with the two Mondays by exact equality, so a record
            // whose date is not a Monday never matches them and is counted in full.
            LocalDate weekDate = LocalDate.parse(w.getDate(), fmt);

            // When start and end fall in the same week, only this branch runs, so it applies the
            // end-date cut to that week as well.
            if (weekDate.isEqual(startMonday)) {
                // 相等时，只计算开始日期之后的小时
                Iterator<CalendarWeekBean.PositionBean> it = w.getPositions().iterator();
                while (it.hasNext()) {
                    CalendarWeekBean.PositionBean p = it.next();
                    if (p.getWeek() >= startDayIndex && (!weekDate.isEqual(endMonday) || p.getWeek() <= endDayIndex)) {
                        total += p.getHour();
                    }
                }
            } else if (weekDate.isEqual(endMonday)) {
                // 相等时，只计算结束日期之前的小时
                Iterator<CalendarWeekBean.PositionBean> it = w.getPositions().iterator();
                while (it.hasNext()) {
                    CalendarWeekBean.PositionBean p = it.next();
                    if (p.getWeek() <= endDayIndex) {
                        total += p.getHour();
                    }
                }
            } else {
                Iterator<CalendarWeekBean.PositionBean> it = w.getPositions().iterator();
                while (it.hasNext()) {
                    total += it.next().getHour();
                }
            }
        }

        // The sum is stored as a double, so hour values from every counted position add up without
        // rounding.
        this.task.setNowValue(total);
        if (this.onDone != null) {
            this.onDone.run();
        }
    }
}
