/*
 * Turns monthly habit check-ins into timeline entries for a single day. For each returned month
 * bean, it finds the habit with the same id and keeps the date strings that begin with the
 * two-digit day. For each kept string it adds a OneDayBean, labelled with the habit title, into
 * the holder's list f. The entry is placed by CalendarTimelineActivity.findPositionForTime. When
 * the list is used up, or on error, the holder's b field is run if it is a non-null Runnable.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.OneDayBean;

import app.habit.task.ResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class HabitCalendarCallback implements ResultListener {
    public final androidx.media3.session.d2_2 holder;
    public final List beans;
    public final int day;
    public final int year;
    public final int month;

    public HabitCalendarCallback(androidx.media3.session.d2_2 holder, List list, int day, int year, int month) {
        this.holder = holder;
        this.beans = list;
        this.day = day;
        this.year = year;
        this.month = month;
    }

    @Override
    public final void onError3(String str) {
        Object done = this.holder.b;
        if (((Runnable) done) != null) {
            ((Runnable) done).run();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        Iterator it = ((List) obj).iterator();
        while (true) {
            androidx.media3.session.d2_2 taskCallback = this.holder;
            if (!it.hasNext()) {
                Object done = taskCallback.b;
                if (((Runnable) done) != null) {
                    ((Runnable) done).run();
                }
                return;
            }
            HabitMonthBean habitMonth = (HabitMonthBean) it.next();
            for (HabitV2Bean habit : (List<HabitV2Bean>) this.beans) {
                if (habit.getId().equals(habitMonth.getHabitId())) {
                    for (String dateStr : habitMonth.getDates()) {
                        // An exception for one date string is swallowed, so that entry is skipped
                        // and the rest are still processed.
                        try {
                            // Day 5 formats as 05, so only strings beginning with 05 match, not 15
                            // or 25.
                            if (dateStr.startsWith(String.format(Locale.getDefault(), "%02d", Integer.valueOf(this.day)))) {
                                // The text after the first three characters becomes the
                                // description. A string of three characters or fewer is used
                                // whole.
                                String desc = dateStr.length() > 3 ? dateStr.substring(3) : dateStr;
                                // The key is the year, then the two-digit month, then the whole
                                // date string. For month 3 it reads the year, then -03-, then the
                                // string.
                                String dateKey = this.year + "-" + String.format(Locale.getDefault(), "%02d", Integer.valueOf(this.month)) + "-" + dateStr;
                                // The position is looked up against the holder's list e.
                                CalendarWeekBean.PositionBean position = CalendarTimelineActivity.findPositionForTime(dateKey, (List) taskCallback.e);

                                ((List) taskCallback.f).add(new OneDayBean(desc, 7, "[习惯-" + habit.getTitle() + "]", new ArrayList<>(), position));
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Each month bean is matched to at most one habit, because the first id match
                    // ends the search.
                    break;
                }
            }
        }
    }
}
