/*
 * Handles the calendar timeline screen's callbacks: clicks, list results, week swipes, toggles and
 * popup choices. One class implements many listener interfaces, and the mode given at construction
 * picks the action for callbacks that switch on it. Every action reads or changes state on the
 * shared activity, such as its bindings, adapters, focus and selected dates, loaded-date set and
 * date-to-events map. Popups it opens are given a new instance of this class with another mode, so
 * the popup's choice comes back through select.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.ProPop;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.CleanTimelineCanvasLayout;
import com.quasavik.mylibrary.widget.OnWeekSwipeListener;
import com.quasavik.mylibrary.widget.WidgetMarkerS;
import com.quasavik.mylibrary.widget.WidgetMarkerR;
import com.quasavik.mylibrary.widget.WidgetMarkerU;
import com.quasavik.mylibrary.widget.ToggleListener;

import java.util.Arrays;
import java.util.List;

import app.adapter.CleanDayItem;

public final class CalendarTimelineListener implements WidgetMarkerR, WidgetMarkerS,
        WidgetMarkerU, com.chad.library.adapter.base.listener.OnItemClickListener, function.ObjectConsumer,
        OnWeekSwipeListener, ListResultCallback, ToggleListener, ContentSwitchListener {

    /**
     * Shared screen whose bindings, adapters and date caches every callback uses.
     */
    public final CalendarTimelineActivity activity;
    /**
     * Picks the action in accept and onItemClick; select ignores it.
     */
    public final int mode;

    public CalendarTimelineListener(CalendarTimelineActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onListLoaded(List items) {
        // The clean-layout binding or detail adapter may be absent, so results that arrive then
        // are dropped rather than written to a view.
        if (activity.cleanBinding != null && activity.cleanDetailAdapter != null) {
            activity.cleanDetailAdapter.setList(items);
            ((TextView) activity.cleanBinding.tvEmpty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void accept(Object o) {
        switch (mode) {
            // Modes 5 and 7 both close the screen.
            case 5 -> activity.finish();
            // Opens the month-view and settings menu below the more icon; the popup's choice is
            // handed to a mode-16 instance.
            case 6 -> {
                List<String> textList = Arrays.asList("月视图", "设置");
                List<Integer> popListIc = Arrays.asList(R.drawable.icon_calendar, R.drawable.icon_setting);
                TextChoosePop titlePop = new TextChoosePop(activity, null, textList, popListIc);
                titlePop.layoutHolder = new CalendarTimelineListener(activity, 16);
                titlePop.setPopupGravity(Gravity.BOTTOM);
                titlePop.showPopupWindow((ImageView) activity.cleanBinding.ivMore);
            }
            case 7 -> activity.finish();
            case 8 -> {
                // Non-members get the upgrade popup instead of the year timeline, which opens at
                // the current focus date.
                if (!AppPreferences.isMember(activity.getApplicationContext())) {
                    new ProPop(activity.getApplicationContext()).showPopupWindow();
                } else {
                    TimelineYearActivity.start(activity, activity.focusDate);
                }
            }
            // Modes 9 and 10 switch the screen out of and into grid mode.
            case 9 -> {
                activity.setGridMode(false);
            }
            case 10 -> {
                activity.setGridMode(true);
            }
            // Every other mode opens the same menu as mode 6, but above a view in the timeline
            // binding and answered by a mode-15 instance.
            default -> {
                List<String> textList = Arrays.asList("月视图", "设置");
                List<Integer> popListIc = Arrays.asList(R.drawable.icon_calendar, R.drawable.icon_setting);
                TextChoosePop titlePop = new TextChoosePop(activity, null, textList, popListIc);
                titlePop.layoutHolder = new CalendarTimelineListener(activity, 15);
                titlePop.setPopupGravity(Gravity.TOP);
                titlePop.showPopupWindow((ImageView) activity.timelineBinding.g);
            }
        }
    }

    /**
     * Week swipes and filter toggles both move the shown date through shiftDate, passing the
     * boolean straight through.
     */
    @Override
    public void onChanged(boolean b) {
        activity.shiftDate(b);
    }

    @Override
    public void select(int index) {
        switch (mode) {
            default -> {
                // Index 0 opens the month view and index 1 the settings popup; any other index
                // does nothing.
                if (index == 0) {
                    activity.startActivity(new Intent(activity, MonthViewActivity.class));
                } else if (index == 1) {
                    activity.showSettingPopup();
                }
            }
        }
    }

    public void onFilterToggled(boolean b) {
        activity.shiftDate(b);
    }

    /**
     * Removes the dates now on the canvas from both the loaded-date set and the event map, so that
     * loadVisibleWeeks treats them as not loaded and fetches them again.
     */
    public void clearVisibleDates() {
        List<String> visibleDates = ((CleanTimelineCanvasLayout) activity.cleanBinding.timelineCanvas).getVisibleDates();
        activity.loadedDates.removeAll(visibleDates);
        activity.dateEvents.keySet().removeAll(visibleDates);
        activity.loadVisibleWeeks();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (mode) {
            // Any mode but 4 handles a month-grid tap: it moves the canvas focus to that day,
            // loads the weeks now visible and closes the menu panel.
            default -> {
                final CleanDayItem item = (CleanDayItem) activity.monthAdapter.getData().get(position);
                ((CleanTimelineCanvasLayout) activity.cleanBinding.timelineCanvas).setFocusDate(item.date);
                activity.loadVisibleWeeks();
                activity.hideMenuPanel();
            }
            // Mode 4 handles a tap in the day-detail list and opens the screen that matches the
            // item's type (1 to 5); any other type does nothing.
            case 4 -> {
                final OneDayBean valueDTO = (OneDayBean) activity.cleanDetailAdapter.getData().get(position);
                final int type = valueDTO.getType();
                if (type == 1) {
                    BillActivity.start(activity);
                } else if (type == 3) {
                    TodoDayActivity.startWithDate(activity, activity.selectedDate);
                } else if (type == 5) {
                    TodoActivity.start(activity);
                } else if (type == 4) {
                    // Type 4 opens the calendar screen with the selected date passed as the "date"
                    // extra.
                    String date = activity.selectedDate;
                    Intent it = new Intent(activity, CalendarActivity.class);
                    it.putExtra("date", date);
                    activity.startActivity(it);
                } else if (type == 2) {
                    EmotionActivity.start(activity);
                }
            }
        }
    }
}
