/*
 * Supplies the rows of a collection widget in which each habit gets a strip of dots for the 14
 * days ending today. Creation and every data-set change start a loadAllHabits request with a
 * WidgetActionHandler callback. replaceHabits swaps the habit list under a lock on the list, and
 * getViewAt reads from it under the same lock. Each dot takes the full habit color when that day
 * has a record in the habit's month data, and a faint tint of it otherwise.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.store.StringUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class HabitDotViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    /**
     * Guarded by synchronizing on the list itself, both in replaceHabits and in getViewAt.
     */
    public final ArrayList<HabitV2Bean> habits = new ArrayList<>();

    /**
     * Dot view ids in date order: index 0 is 13 days ago and index 13 is today.
     */
    private static final int[] DOT_IDS = {
            R.id.dot_1, R.id.dot_2,
            R.id.dot_3, R.id.dot_4,
            R.id.dot_5, R.id.dot_6,
            R.id.dot_7, R.id.dot_8,
            R.id.dot_9, R.id.dot_10,
            R.id.dot_11, R.id.dot_12,
            R.id.dot_13, R.id.dot_14
    };

    public HabitDotViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        refreshData();
    }

    @Override
    public void onDataSetChanged() {
        refreshData();
    }

    private void refreshData() {
        com.bumptech.glide.c_2.t(context).loadAllHabits(new WidgetActionHandler(this, 0));
    }

    /**
     * Clears and refills under the list lock, so getViewAt never sees a half-filled list; a null
     * list leaves it empty.
     */
    public static void replaceHabits(HabitDotViewsFactory factory, List<HabitV2Bean> newHabits) {
        synchronized (factory.habits) {
            factory.habits.clear();
            if (newHabits != null) factory.habits.addAll(newHabits);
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
        // 只在锁内拿引用，立即释放
        HabitV2Bean habit;
        synchronized (habits) {
            if (position < 0 || position >= habits.size()) {
                // A position outside the current list, for example after the list shrank, gets an
                // empty row instead of an exception.
                return new RemoteViews(context.getPackageName(), R.layout.item_habit_dot_widget);
            }
            habit = habits.get(position);
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_habit_dot_widget);

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        LocalDate today = LocalDate.now();

        int habitColor;
        try {
            // Normalizes the stored color, so "0xRRGGBB" and a bare "RRGGBB" both become
            // "#RRGGBB". A null or unparseable value falls back to a fixed color through the
            // catch.
            String colorStr = habit.getColor().trim();
            if (colorStr.startsWith("0x") || colorStr.startsWith("0X")) {
                colorStr = "#" + colorStr.substring(2);
            }
            if (!colorStr.startsWith("#")) {
                colorStr = "#" + colorStr;
            }
            habitColor = Color.parseColor(colorStr);
        } catch (Exception e) {
            habitColor = Color.rgb(86, 115, 255);
        }

        // 遍历14天
        for (int day = 0; day < 14; day++) {
            GradientDrawable shape = StringUtils.newShape(GradientDrawable.OVAL);

            // day 0 maps to 13 days before today, and day 13 to today itself.
            LocalDate targetDate = today.minusDays(13 - day);

            // Default for a day without a record: the same RGB at alpha 55 of 255, about 22%
            // opacity.
            int usedColor = Color.argb(55, Color.red(habitColor), Color.green(habitColor), Color.blue(habitColor));

            monthLoop:
            for (HabitMonthBean month : habit.getMonths()) {
                if (month.getYear() == targetDate.getYear()
                        && month.getMonth() == targetDate.getMonthValue()) {
                    // 日序号
                    String dayStr = String.format(Locale.US, "%02d", targetDate.getDayOfMonth());
                    for (String dayRecord : month.getDay()) {
                        // 兼容 "12 9:31" 和 "12" 两种格式
                        if (dayRecord.equals(dayStr) || dayRecord.startsWith(dayStr + " ")) {
                            usedColor = habitColor;
                            // Stops at the first matching record; remaining records and months are
                            // not scanned.
                            break monthLoop;
                        }
                    }
                }
            }

            shape.setColor(usedColor);
            int dotViewId = DOT_IDS[day];
            // RemoteViews accepts bitmaps but not Drawable objects, so each oval is painted into a
            // 44x44 px bitmap.
            int iconSizePx = 44;
            Bitmap bitmap = Bitmap.createBitmap(iconSizePx, iconSizePx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            shape.setBounds(0, 0, iconSizePx, iconSizePx);
            shape.draw(canvas);
            rv.setImageViewBitmap(dotViewId, bitmap);
        }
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
