/*
 * Routes several TravelTimelineFragment events through one object whose kind chooses the consumer
 * action. Kind 2 either leaves list mode or toggles timeline dragging; the toggle is saved in the
 * travel-plan config and applied to every adapter. Kind 3 opens the day calendar, and any other
 * kind opens the add-event sheet, both only for a positive sticky day. select turns on list mode
 * for position 1 only. onChanged moves the shown week by seven days within the fragment's day
 * range.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import app.adapter.TravelEventAdapter2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.OnWeekSwipeListener;

import function.ObjectConsumer;

import java.util.Iterator;

import travel.plan.TravelTimelineFragment;

public final class TimelineActionHandler implements ContentSwitchListener,
        OnWeekSwipeListener, ObjectConsumer {
    public final int kind;
    public final TravelTimelineFragment fragment;

    public TimelineActionHandler(TravelTimelineFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object it) {
        switch (kind) {
            case 2:
                {
                    if (fragment.showingList) {
                        fragment.setListMode(false);
                    } else {
                        // The field is flipped before it is read, so the saved config and every
                        // adapter receive the new state.
                        fragment.dragEnabled ^= true;
                        Context context = fragment.requireContext();
                        boolean dragEnabled = fragment.dragEnabled;
                        TravelPlanConfigBean bean = AppPreferences.getTravelPlanConfig(context);
                        bean.setTimelineDragEnabled(dragEnabled);
                        AppPreferences.saveTravelPlanConfig(context, bean);
                        Iterator iterator = fragment.getAllAdapters().iterator();
                        while (iterator.hasNext()) {
                            // Each adapter is cast to TravelEventAdapter2, so getAllAdapters must
                            // hold only that type.
                            BaseQuickAdapter adapter = (TravelEventAdapter2) iterator.next();
                            adapter.getDraggableModule().setDragEnabled(fragment.dragEnabled);
                        }
                        // Runs after the adapters are updated, so the icon reflects the new drag
                        // state.
                        fragment.updateTitleIcon();
                    }
                    return;
                }
            case 3:
                {
                    int day = fragment.stickyDay;
                    // A sticky day of zero or less means no day applies, and the tap is ignored.
                    if (day > 0) {
                        fragment.showDayCalendar(day);
                    }
                    return;
                }
            default:
                {
                    int day = fragment.stickyDay;
                    if (day > 0) {
                        fragment.showAddEventSheet(day);
                    }
                    return;
                }
        }
    }

    @Override
    public final void select(int position) {
        fragment.setListMode(position == 1);
    }

    @Override
    public final void onChanged(boolean newer) {
        int candidate = fragment.weekStartDay + (newer ? 7 : -7);
        // Highest allowed week start. For example, dayCount 20 gives (19 / 7) * 7 + 1 = 15, so
        // starts 1, 8 and 15 are valid. Moving newer from 15 gives 22, which is rejected. dayCount
        // 0 or 1 gives 1, because integer division truncates toward zero.
        int max_week_start = Math.max(1, ((fragment.dayCount - 1) / 7) * 7 + 1);
        // An out-of-range move returns before any field changes, so the row is not refreshed.
        if (candidate < 1 || candidate > max_week_start) return;
        fragment.weekStartDay = candidate;
        fragment.refreshWeekRow();
    }

}
