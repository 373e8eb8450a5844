/*
 * Supplies the rows of a habit list widget. Each row shows the title, a done or not-done icon for
 * today, and seven squares for the current Monday-to-Sunday week. onCreate and onDataSetChanged
 * start a loadAllHabits request only if loadingFlag flips from false to true, so overlapping
 * refreshes collapse into one. notifyDataChanged clears the flag and can tell the host to reload
 * the list. Taps on the status icon and on the title send fill-in intents that carry the habit id
 * and which view was tapped.
 */
package com.quasavik.mylibrary.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.adapter.HabitShowAdapter;
import app.dispatch.UiHelper;
import app.store.StringUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HabitWidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final HabitWidgetService service;
    public final Context context;
    public final ArrayList<HabitV2Bean> habits;
    public final int widgetId;
    /**
     * True while a load is in flight: set by compareAndSet before a request and cleared in
     * notifyDataChanged.
     */
    public final AtomicBoolean loadingFlag = new AtomicBoolean(false);

    public HabitWidgetViewsFactory(HabitWidgetService service, Context context, Intent intent) {
        this.service = service;
        this.context = context;
        // Without an id in the intent this stays INVALID_APPWIDGET_ID, and notifyDataChanged then
        // notifies every id UiHelper.getWidgetIds returns for HabitWidgetProvider.
        this.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        this.habits = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        if (loadingFlag.compareAndSet(false, true)) {
            com.bumptech.glide.c_2.t(context).loadAllHabits(new androidx.appcompat.app.ScreenResultCallback(14, this, true));
        }
    }

    /**
     * Clears loadingFlag first so a later onDataSetChanged can start a new load; with crossNotify
     * false this is all it does.
     */
    public static void notifyDataChanged(HabitWidgetViewsFactory factory, boolean crossNotify) {
        factory.loadingFlag.set(false);
        Context ctx = factory.context;
        if (crossNotify && factory.widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            AppWidgetManager.getInstance(ctx).notifyAppWidgetViewDataChanged(factory.widgetId, R.id.list_view);
        } else if (crossNotify) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
            int[] dotIds = UiHelper.getWidgetIds(ctx, HabitWidgetProvider.class, appWidgetManager);
            // Skips the notify call when no widget ids are found.
            if (dotIds.length > 0) {
                appWidgetManager.notifyAppWidgetViewDataChanged(dotIds, R.id.list_view);
            }
        }
    }

    @Override
    public void onDataSetChanged() {
        if (loadingFlag.compareAndSet(false, true)) {
            com.bumptech.glide.c_2.t(context).loadAllHabits(new androidx.appcompat.app.ScreenResultCallback(14, this, false));
        }
    }

    @Override
    public void onDestroy() {
        habits.clear();
    }

    @Override
    public int getCount() {
        return habits.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_habit_widget);
        HabitV2Bean habit = habits.get(position);
        rv.setTextViewText(R.id.tv_title, habit.getTitle());
        // yyyyMMdd strings sort in date order as plain strings, which the isFuture comparison
        // below relies on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Two-digit day, so 7 gives "07", which is then matched by exact equality against the
        // month's day records.
        String sign = currentDay < 10 ? StringUtils.concat("0", currentDay) : String.valueOf(currentDay);
        String currentDate = sdf.format(Calendar.getInstance().getTime());
        // With Monday as first day, setting DAY_OF_WEEK moves the calendar to this week's Monday;
        // the loop then adds one day per step through Sunday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        HabitMonthBean value = null;
        for (HabitMonthBean month : habit.getMonths()) {
            if (month.getYear() == currentYear && month.getMonth() == currentMonth) {
                value = month;
                break;
            }
        }
        // A missing record for the current month and a missing entry for today both show the
        // not-done icon.
        if (value != null) {
            if (value.getDay().contains(sign)) {
                rv.setImageViewResource(R.id.iv_status, R.drawable.icon_select_yes_3);
            } else {
                rv.setImageViewResource(R.id.iv_status, R.drawable.icon_select_no_3);
            }
        } else {
            rv.setImageViewResource(R.id.iv_status, R.drawable.icon_select_no_3);
        }
        // Entries in this list are compared with the loop index, where day 0 is Monday and day 6
        // is Sunday.
        ArrayList<Integer> selectedDays = HabitShowAdapter.collectWeekdays(habit.getMonths());
        for (int day = 0; day < 7; day++) {
            if (day != 0) {
                calendar.add(Calendar.DATE, 1);
            }

            // True only for days strictly after today; today counts as past.
            boolean isFuture = sdf.format(calendar.getTime()).compareTo(currentDate) > 0;
            int iconId;
            switch (day) {
                case 0:
                    iconId = R.id.tv_week_1;
                    break;
                case 1:
                    iconId = R.id.tv_week_2;
                    break;
                case 2:
                    iconId = R.id.tv_week_3;
                    break;
                case 3:
                    iconId = R.id.tv_week_4;
                    break;
                case 4:
                    iconId = R.id.tv_week_5;
                    break;
                case 5:
                    iconId = R.id.tv_week_6;
                    break;
                case 6:
                    iconId = R.id.tv_week_7;
                    break;
                default:
                    throw new IllegalArgumentException(StringUtils.concat("Invalid day of week: ", day));
            }

            // Days in selectedDays get the full habit color, and other days get the same RGB with
            // alpha forced to 0x7F (127). Days after today use color_bg_2 in both branches.
            if (selectedDays.contains(day)) {
                GradientDrawable shape = StringUtils.newShape(GradientDrawable.RECTANGLE);
                if (isFuture) {
                    shape.setColor(context.getColor(R.color.color_bg_2));
                } else {
                    shape.setColor(Color.parseColor(habit.getColor()));
                }
                shape.setCornerRadius(10);
                // RemoteViews cannot hold a Drawable, so the 10 px rounded square is painted into
                // a 100x100 bitmap.
                Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                shape.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                shape.draw(canvas);
                rv.setImageViewBitmap(iconId, bitmap);
            } else {
                GradientDrawable shape = StringUtils.newShape(GradientDrawable.RECTANGLE);
                if (isFuture) {
                    shape.setColor(context.getColor(R.color.color_bg_2));
                } else {
                    // 未打卡的日子用半透明的习惯色
                    shape.setColor(Color.parseColor(habit.getColor()) & 0xFFFFFF | 0x7F000000);
                }
                shape.setCornerRadius(10);
                Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                shape.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                shape.draw(canvas);
                rv.setImageViewBitmap(iconId, bitmap);
            }
        }

        // Both fill-in intents put the habit id, not the row position, under the
        // EXTRA_ITEM_POSITION key, plus a clickType of "status" or "title".
        Intent fillStatusIntent = new Intent();
        Bundle extrasStatus = new Bundle();
        extrasStatus.putString("clickType", "status");
        extrasStatus.putString("com.quasavik.mylibrary.EXTRA_ITEM_POSITION", habits.get(position).getId());
        fillStatusIntent.putExtras(extrasStatus);
        rv.setOnClickFillInIntent(R.id.iv_status, fillStatusIntent);

        final Intent fillIntent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("clickType", "title");
        extras.putString("com.quasavik.mylibrary.EXTRA_ITEM_POSITION", habits.get(position).getId());
        fillIntent.putExtras(extras);
        rv.setOnClickFillInIntent(R.id.tv_title, fillIntent);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
