/*
 * One class serves three listeners of the landscape month calendar, told apart by which method is
 * called. As a consumer, selector 0 closes the activity and other selectors open a month picker.
 * As the picker's range callback, it moves the activity's calendar to the first of the chosen
 * month and reloads. As the item click listener, it toggles the role and name filters, then
 * redraws the list and rebuilds the month.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.adapter.FilterItem;
import app.adapter.HomeMultiTypeAdapter;

import com.quasavik.mylibrary.pop.HabitMonthChoosePop;
import com.quasavik.mylibrary.pop.RangeCallback;

import java.util.Calendar;

import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class CalendarMonthCallback implements ObjectConsumer, OnItemClickListener, RangeCallback {
    /**
     * Read only by accept; onChanged and onItemClick ignore it.
     */
    public final int selector;
    public final CalendarMonthLandscapeActivity activity;

    public CalendarMonthCallback(CalendarMonthLandscapeActivity activity, int index) {
        this.selector = index;
        this.activity = activity;
    }

    @Override
    public final void onChanged(int year, int month) {
        CalendarMonthLandscapeActivity controller = activity;
        controller.calendar.set(Calendar.YEAR, year);
        // The picker gives months from 1, Calendar counts from 0: choosing month 3 stores 2.
        controller.calendar.set(Calendar.MONTH, month - 1);
        // Pinning the day to 1 keeps the date inside the chosen month whatever day was set before,
        // for example when moving from day 31 to a 30-day month.
        controller.calendar.set(Calendar.DAY_OF_MONTH, 1);
        controller.reload();
    }

    @Override
    public final void accept(Object event) {
        int behavior = selector;
        CalendarMonthLandscapeActivity host = activity;

        switch (behavior) {
            case 0:
                host.finish();
                break;

            default:
                HabitMonthChoosePop popup = new HabitMonthChoosePop(
                        host,
                        host.calendar.get(Calendar.YEAR),
                        host.calendar.get(Calendar.MONTH) + 1,
                        new CalendarMonthCallback(host, 3)
                );

                popup.setPopupGravity(Gravity.CENTER | Gravity.BOTTOM);
                popup.showPopupWindow((LinearLayout) host.binding.d);
                break;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CalendarMonthLandscapeActivity activityRef = activity;
        // A null item at the clicked position leaves the filters unchanged.
        Object item = activityRef.roleTaskAdapter.getData().get(position);

        if (item != null) {
            FilterItem data = (FilterItem) item;
            int kind = data.type;
            String roleValue = data.role;

            // Type 1 items filter by role alone: tapping the active role while no name filter is
            // set clears it; otherwise the role is selected and any name filter is dropped.
            if (kind == 1) {
                if (roleValue != null &&
                        roleValue.equals(activityRef.roleFilter) &&
                        activityRef.nameFilter == null) {
                    activityRef.roleFilter = null;
                } else {
                    activityRef.roleFilter = roleValue;
                }
                activityRef.nameFilter = null;
            } else {
                String sub = data.name;
                // Other items filter by role and name together; tapping the pair already active
                // clears both, and any other tap selects this pair.
                if (roleValue != null &&
                        roleValue.equals(activityRef.roleFilter) &&
                        sub != null &&
                        sub.equals(activityRef.nameFilter)) {
                    activityRef.roleFilter = null;
                    activityRef.nameFilter = null;
                } else {
                    activityRef.roleFilter = roleValue;
                    activityRef.nameFilter = sub;
                }
            }
            HomeMultiTypeAdapter homeAdapter = activityRef.roleTaskAdapter;
            String roleFilter = activityRef.roleFilter;
            String nameFilter = activityRef.nameFilter;
            // The adapter receives the role filter in selectedValue and the name filter in
            // currentYear, then redraws before the month is rebuilt.
            homeAdapter.selectedValue = roleFilter;
            homeAdapter.currentYear = nameFilter;
            homeAdapter.notifyDataSetChanged();
            activityRef.buildMonth();
        }
    }
}
