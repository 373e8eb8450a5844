/*
 * Handles month-view input for MonthViewActivity, with each instance's action code choosing what
 * accept does. Month steps from buttons, swipes and the month pop all change year and month and
 * then call loadMonthData followed by updateTitle. The type pop changes type and reloads. Handlers
 * made with actions 7 and 8 are the ones handed to the month and type pops.
 */
package com.quasavik.mylibrary.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.HabitMonthChoosePop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.RangeCallback;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.widget.OnTransformListener;
import com.quasavik.mylibrary.widget.OnWeekSwipeListener;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;

import java.util.Arrays;
import java.util.List;

import function.ObjectConsumer;

public final class MonthViewActionHandler implements OnTransformListener, ObjectConsumer, OnWeekSwipeListener, RangeCallback, ContentSwitchListener {
    public final int action;
    public final MonthViewActivity activity;

    public MonthViewActionHandler(MonthViewActivity monthViewActivity, int i) {
        this.action = i;
        this.activity = monthViewActivity;
    }

    @Override // com.quasavik.mylibrary.widget.OnTransformListener
    public final void onTransformChanged(float f, float f2) {
        // Swiping between months is allowed only while the first value is at most 1.0; above that,
        // the week swipe layout is disabled.
        this.activity.binding.weekSwipeLayout.setSwipeEnabled(f <= 1.0f);
    }

    @Override // com.quasavik.mylibrary.pop.RangeCallback
    public final void onChanged(int i, int i2) {
        // Takes the year and month picked in the month pop and reloads that month.
        MonthViewActivity monthViewActivity = this.activity;
        monthViewActivity.year = i;
        monthViewActivity.month = i2;
        monthViewActivity.loadMonthData();
        monthViewActivity.updateTitle();
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        MonthViewActivity monthViewActivity = this.activity;
        switch (i) {
            case 1:
                HomeOpenPop homeOpenPop = new HomeOpenPop(monthViewActivity, "monthView");
                homeOpenPop.setPopupGravity(80);
                homeOpenPop.showPopupWindow(monthViewActivity.binding.tvTitle);
                return;
            case 2:
                // These four labels must stay in the same order as those in select, since type
                // indexes both lists.
                List asList = Arrays.asList("日待办", "日程", "习惯", "观影");
                TextChoosePop textChoosePop = new TextChoosePop(monthViewActivity, (String) asList.get(monthViewActivity.type), asList, null);
                // A handler with action 8 is set as the pop's layoutHolder; it implements select,
                // which applies a chosen type index.
                textChoosePop.layoutHolder = new MonthViewActionHandler(monthViewActivity, 8);
                textChoosePop.setPopupGravity(80);
                textChoosePop.showPopupWindow(monthViewActivity.binding.llType);
                return;
            case 3:
                int i5 = monthViewActivity.month;
                // The previous month wraps, so month 1 of year Y becomes month 12 of Y-1, while
                // month 5 becomes 4 in the same year.
                if (i5 == 1) {
                    monthViewActivity.month = 12;
                    monthViewActivity.year--;
                } else {
                    monthViewActivity.month = i5 - 1;
                }
                monthViewActivity.loadMonthData();
                monthViewActivity.updateTitle();
                return;
            case 4:
                int i7 = monthViewActivity.month;
                // The next month wraps, so month 12 of year Y becomes month 1 of Y+1; otherwise
                // the month goes up by one.
                if (i7 == 12) {
                    monthViewActivity.month = 1;
                    monthViewActivity.year++;
                } else {
                    monthViewActivity.month = i7 + 1;
                }
                monthViewActivity.loadMonthData();
                monthViewActivity.updateTitle();
                return;
            default:
                // Any other action opens the month pop at the current year and month with a
                // handler of action 7, whose onChanged(int, int) sets both and reloads; 81 is
                // Gravity.BOTTOM combined with CENTER_HORIZONTAL.
                HabitMonthChoosePop habitMonthChoosePop = new HabitMonthChoosePop(monthViewActivity, monthViewActivity.year, monthViewActivity.month, new MonthViewActionHandler(monthViewActivity, 7));
                habitMonthChoosePop.setPopupGravity(81);
                habitMonthChoosePop.showPopupWindow(monthViewActivity.binding.tvMonth);
                return;
        }
    }

    @Override // com.quasavik.mylibrary.pop.ContentSwitchListener
    public final void select(int i) {
        MonthViewActivity monthViewActivity = this.activity;
        // Picking the current type again does nothing. A new index must lie between 0 and 3 to
        // select one of the four labels.
        if (i != monthViewActivity.type) {
            monthViewActivity.type = i;
            monthViewActivity.binding.tvType.setText(new String[]{"日待办", "日程", "习惯", "观影"}[i]);
            monthViewActivity.loadMonthData();
        }
    }

    @Override // com.quasavik.mylibrary.widget.OnWeekSwipeListener
    public final void onChanged(boolean z) {
        MonthViewActivity monthViewActivity = this.activity;
        // true steps forward and false steps back, with the same year wrap as actions 4 and 3 of
        // accept.
        if (z) {
            int month = monthViewActivity.month;
            if (month == 12) {
                monthViewActivity.month = 1;
                monthViewActivity.year++;
            } else {
                monthViewActivity.month = month + 1;
            }
        } else {
            int month = monthViewActivity.month;
            if (month == 1) {
                monthViewActivity.month = 12;
                monthViewActivity.year--;
            } else {
                monthViewActivity.month = month - 1;
            }
        }
        monthViewActivity.loadMonthData();
        monthViewActivity.updateTitle();
    }
}
