/*
 * Supplies rows to a home-screen collection widget through RemoteViewsFactory. onDataSetChanged
 * reloads the habits, keeps the first one as habit, and fills days with dates from today back to
 * the 1st of the current month. getCount and getViewAt only read that list, so there are rows only
 * after it has run. Each row shows its date as MM-dd and a yes or no icon, depending on whether
 * the habit's date string contains that day.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitBean;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import app.data3.AppDatabaseQueries;

/**
 * Rows for the habit month widget: one per day of the current month up to today, newest first,
 * each with the check state of the first habit (its dates are stored as yyyyMMdd).
 */
public final class HabitMonthViewFactory implements RemoteViewsService.RemoteViewsFactory {
    public final HabitMonthWidgetService service;
    public final Context context;
    public final ArrayList<LocalDate> days = new ArrayList<>();
    public HabitBean habit;

    public HabitMonthViewFactory(HabitMonthWidgetService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onCreate() {
        // Loading here lets the first getCount call see rows before any refresh is requested.
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        List<HabitBean> habits = AppDatabaseQueries.queryHabits(context);
        // An empty habit list leaves habit null.
        habit = habits.isEmpty() ? null : habits.get(0);
        days.clear();
        LocalDate today = LocalDate.now();
        // The habit != null test ends the loop at once when there is no habit, so days stays empty
        // and the widget has no rows. On the 5th of a month, days holds the 5th, 4th, 3rd, 2nd and
        // 1st, in that order.
        for (int day = today.getDayOfMonth(); day >= 1 && habit != null; day--) {
            days.add(today.withDayOfMonth(day));
        }
    }

    @Override
    public void onDestroy() {
        days.clear();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_habit_month_widget);
        LocalDate day = days.get(position);
        rv.setTextViewText(R.id.tv_date, day.format(DateTimeFormatter.ofPattern("MM-dd")));
        // contains is a substring test on getDate(), so the day counts as done if its yyyyMMdd
        // text appears anywhere in that string.
        boolean done = habit != null && habit.getDate().contains(day.format(DateTimeFormatter.BASIC_ISO_DATE));
        rv.setImageViewResource(R.id.iv_status, done ? R.mipmap.icon_select_yes_2 : R.mipmap.icon_select_no);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
