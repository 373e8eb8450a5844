/*
 * Handles clicks, tab taps and popup results on the calendar screen, where mode tells which source
 * each handler instance serves. accept branches on mode and on the activity's viewMode. viewMode 1
 * works on the day fragment, 2 on the week fragment, 3 on the month fragment and 4 on the timeline
 * fragment. onItemClick opens a view chooser, or a date popup suited to the current view, and
 * gives that popup a new handler (mode 11, 15, 16 or 17). select, onChanged or onToggle then
 * routes the popup's result. Date changes end by passing the new title to the activity through
 * updateDateParam.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.CalendarWeekChoosePop;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.HabitMonthChoosePop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.RangeCallback;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.pop.ToggleListener;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.holder.PanelHolder;
import calendar.CalendarMonthFragment;
import calendar.MonthTimelineFragment;
import calendar.TodayCalendarFragment;
import calendar.WeekCalendarFragment;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日历页的按钮、标签与弹窗回调，按 mode 区分来源。
 */
public final class CalendarActionHandler implements ObjectConsumer, OnItemClickListener, ContentSwitchListener, ToggleListener, RangeCallback {
    public final CalendarActivity activity;
    public final int mode;

    public CalendarActionHandler(CalendarActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        CalendarActivity activity = this.activity;
        switch (this.mode) {
            // Any mode without its own case below ends up here. The settings screen opens only
            // when viewMode is 0.
            default -> {
                if (activity.viewMode == 0) {
                    Intent intent = new Intent(activity, (Class) CalendarSettingActivity.class);
                    activity.startActivity(intent);
                }
            }
            // Mode 3 opens a popup from the bottom, anchored to labelOne, whatever the viewMode.
            case 3 -> {
                Context ctx = activity;
                HomeOpenPop pop = new HomeOpenPop(ctx, "calendar");
                pop.setPopupGravity(Gravity.BOTTOM);
                pop.showPopupWindow(activity.binding.labelOne);
            }
            case 5 -> {
                // Mode 5: in week view it opens the weekly analysis screen, and in day view it
                // toggles the day fragment's extra panel.
                int activityMode = activity.viewMode;
                if (activityMode == 2) {
                    WeekCalendarFragment week = activity.getWeekFragment();
                    String date = null;
                    if (week != null) {
                        date = week.selectedDate;
                    }
                    Intent intent2 = new Intent(activity, (Class) CalendarWeekAnalysisActivity.class);
                    // The date extra is left out when the week fragment is missing or has no
                    // selected date.
                    if (!TextUtils.isEmpty(date)) {
                        intent2.putExtra("key_monday_date", date);
                    }
                    activity.startActivity(intent2);
                } else if (activityMode == 1) {
                    TodayCalendarFragment day = activity.getDayFragment();
                    if (day != null) {
                        boolean shown = false;
                        // If the fragment's view binding is null, its flag is not flipped, shown
                        // stays false and the container gets the translucent colour.
                        if (day.binding != null) {
                            day.dataLoaded = !day.dataLoaded;
                            ((FrameLayout) day.binding.e).setVisibility(day.dataLoaded ? View.VISIBLE : View.GONE);
                            shown = day.dataLoaded;
                        }
                        ((RoundedCornerFrameLayout) activity.binding.containerView).setBackgroundColor(activity.getColor(shown ? R.color.color_blue : R.color.color_translate));
                    }
                }
            }
            case 6 -> {
                // Mode 6 steps the week view back one week; other views ignore it.
                int activityMode = activity.viewMode;
                if (activityMode == 2) {
                    WeekCalendarFragment week = activity.getWeekFragment();
                    if (week != null) {
                        week.showPreviousWeek();
                    }
                }
            }
            case 7 -> {
                int activityMode = activity.viewMode;
                if (activityMode == 2) {
                    WeekCalendarFragment week = activity.getWeekFragment();
                    if (week != null) {
                        // The new mode is computed first, but saveScroll only changes when the
                        // binding exists, so the flag and the visible views stay in step.
                        boolean newMode = !week.saveScroll;
                        PanelHolder holder = week.binding;
                        if (holder != null) {
                            week.saveScroll = newMode;
                            holder.inputOne.setVisibility(newMode ? View.VISIBLE : View.GONE);
                            week.binding.rootLayout.setVisibility(newMode ? View.GONE : View.VISIBLE);
                            // The data is reloaded after the visibility swap, so it fills
                            // whichever of inputOne or rootLayout is now showing.
                            week.loadData(null);
                        }
                        // The list-mode icon is updated whenever the week fragment exists, even if
                        // its binding is null.
                        activity.updateListModeIcon();
                    }
                }
            }
            case 8 -> {
                // Mode 8 opens search in every view mode.
                Intent searchIntent = new Intent(activity, (Class) CalendarSearchActivity.class);
                activity.startActivity(searchIntent);
            }
            case 9 -> {
                // Mode 9 opens the landscape month screen for the month fragment's current month.
                int activityMode = activity.viewMode;
                if (activityMode == 3) {
                    CalendarMonthFragment month = activity.getMonthFragment();
                    if (month != null) {
                        Calendar cal = month.currentMonth;
                        // When the fragment has no current month yet, today's date supplies the
                        // year and the month.
                        if (cal == null) {
                            cal = Calendar.getInstance();
                        }
                        int year = cal.get(Calendar.YEAR);
                        Calendar cal2 = month.currentMonth;
                        if (cal2 == null) {
                            cal2 = Calendar.getInstance();
                        }
                        // Calendar.MONTH counts from 0, so March gives 2 and is sent as 3.
                        int monthNum = cal2.get(Calendar.MONTH) + 1;
                        Intent intent3 = new Intent(activity, (Class) CalendarMonthLandscapeActivity.class);
                        intent3.putExtra("year", year);
                        intent3.putExtra("month", monthNum);
                        activity.startActivity(intent3);
                    }
                }
            }
        }
    }

    @Override
    public void select(int position) {
        // Receives the position picked in the view chooser and asks the activity to switch to that
        // view.
        activity.switchView(position);
    }

    @Override
    public void onChanged(int year, int month) {
        // Receives a year and a month counted from 1 from the month popup opened with a mode 16
        // handler.
        CalendarMonthFragment month2 = activity.getMonthFragment();
        if (month2 != null) {
            Calendar cal = month2.currentMonth;
            if (cal != null) {
                cal.set(Calendar.YEAR, year);
                // The month popup counts from 1 and Calendar from 0, so month 4 becomes 3.
                month2.currentMonth.set(Calendar.MONTH, month - 1);
                // Pinning the day to 1 before the fields resolve keeps, for example, 31 March from
                // turning into 1 May when April is chosen.
                month2.currentMonth.set(Calendar.DAY_OF_MONTH, 1);
                month2.chooseSelectedDate();
                // Every mode of the pending handler does the same thing: it pushes the month title
                // to that handler's own activity.
                CalendarActionHandler handler = month2.pendingAction;
                if (handler != null) {
                    String monthTitle = month2.getMonthTitle();
                    switch (handler.mode) {
                        default -> handler.activity.updateDateParam(monthTitle);
                    }
                }
                // Events are reloaded after the selected date is chosen for the new month.
                month2.reloadEvents();
            }
            // This runs even when currentMonth is null, so the title is refreshed in that case
            // too; otherwise it may be set a second time.
            activity.updateDateParam(month2.getMonthTitle());
        }
    }

    @Override
    public void onToggle(boolean isNext) {
        // Mode 15 handlers come from the timeline's date popup and step the timeline month. Every
        // other mode, such as the week popup's mode 17, steps the week.
        switch (this.mode) {
            case 15 -> {
                MonthTimelineFragment timeline = activity.getTimelineFragment();
                if (timeline != null) {
                    if (isNext) {
                        timeline.changeMonth(true);
                    } else {
                        timeline.changeMonth(false);
                    }
                    String monthTitle = timeline.monthTitle();
                    activity.updateDateParam(monthTitle);
                    CalendarWeekChoosePop pop = activity.secondaryWeekPop;
                    // The popup's title changes only when the popup exists and the new title is
                    // not empty.
                    if (pop != null && !TextUtils.isEmpty(monthTitle)) {
                        pop.titleView.setText(monthTitle);
                    }
                }
            }
            default -> {
                WeekCalendarFragment week = activity.getWeekFragment();
                if (week != null) {
                    if (isNext) {
                        week.showNextWeek();
                    } else {
                        week.showPreviousWeek();
                    }
                    String mondayDate = week.selectedDate;
                    // The title shown for the week comes from the fragment's selected date after
                    // the step.
                    String titleStr = activity.formatDisplayDate(mondayDate);
                    activity.updateDateParam(titleStr);
                    CalendarWeekChoosePop pop2 = activity.primaryWeekPop;
                    if (pop2 != null && !TextUtils.isEmpty(titleStr)) {
                        pop2.titleView.setText(titleStr);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each tab carries a StringPair whose first value, "view" or "date", decides which popup
        // opens.
        StringPair tab = (StringPair) activity.tabAdapter.getData().get(position);
        if (tab != null) {
            if ("view".equals(tab.first)) {
                Context ctx = activity.getApplicationContext();
                // The current view title is looked up by viewMode, so viewMode must be a valid
                // index into tabTitles.
                String current = (String) activity.tabTitles.get(activity.viewMode);
                List<String> titles = activity.tabTitles;
                TextChoosePop pop = new TextChoosePop(ctx, current, titles, null);
                pop.layoutHolder = new CalendarActionHandler(activity, 11);
                pop.setPopupGravity(Gravity.BOTTOM);
                pop.showPopupWindow(view);
            } else if ("date".equals(tab.first)) {
                int activityMode = activity.viewMode;
                if (activityMode == 2) {
                    WeekCalendarFragment week = activity.getWeekFragment();
                    String dateStr = week != null ? week.selectedDate : null;
                    String displayDate = activity.formatDisplayDate(dateStr);
                    CalendarActionHandler handler = new CalendarActionHandler(activity, 17);
                    // The popup is kept on the activity so that onToggle with a mode 17 handler
                    // can later update its title.
                    activity.primaryWeekPop = new CalendarWeekChoosePop(activity, displayDate, handler);
                    activity.primaryWeekPop.showPopupWindow(view);
                } else if (activityMode == 3) {
                    CalendarMonthFragment month = activity.getMonthFragment();
                    if (month != null) {
                        Calendar cal = month.currentMonth;
                        if (cal == null) {
                            cal = Calendar.getInstance();
                        }
                        int year = cal.get(Calendar.YEAR);
                        Calendar cal2 = month.currentMonth;
                        if (cal2 == null) {
                            cal2 = Calendar.getInstance();
                        }
                        int monthNum = cal2.get(Calendar.MONTH) + 1;
                        CalendarActionHandler handler2 = new CalendarActionHandler(activity, 16);
                        Context ctx2 = activity;
                        HabitMonthChoosePop pop2 = new HabitMonthChoosePop(ctx2, year, monthNum, handler2);
                        pop2.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        pop2.showPopupWindow(view);
                    }
                } else if (activityMode == 4) {
                    MonthTimelineFragment timeline = activity.getTimelineFragment();
                    // Without a timeline fragment, the popup starts from the activity's stored
                    // date text.
                    String currentDate = timeline == null ? activity.currentDateText : timeline.monthTitle();
                    CalendarActionHandler handler3 = new CalendarActionHandler(activity, 15);
                    // Kept on the activity so that mode 15 toggles can update this popup's title.
                    activity.secondaryWeekPop = new CalendarWeekChoosePop(activity, currentDate, handler3);
                    activity.secondaryWeekPop.showPopupWindow(view);
                } else if (activityMode == 1) {
                    TodayCalendarFragment day = activity.getDayFragment();
                    if (day != null) {
                        // The picker starts at today unless initialDate parses as yyyy-MM-dd.
                        Calendar cal3 = Calendar.getInstance();
                        try {
                            Locale locale = Locale.getDefault();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
                            Date parsed = sdf.parse(activity.initialDate);
                            cal3.setTime(parsed);
                        } catch (Exception exception) {
                            // 解析失败时使用今天
                        }
                        // The date the user picks goes to a DateSetHandler2 built with mode 2 for
                        // the day fragment.
                        DateSetHandler2 listener = new DateSetHandler2(activity, day, 2);
                        int year2 = cal3.get(Calendar.YEAR);
                        // Calendar.MONTH counts from 0, as DatePickerDialog expects, so no
                        // adjustment is needed here.
                        int month2 = cal3.get(Calendar.MONTH);
                        int dayOfMonth = cal3.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, listener, year2, month2, dayOfMonth);
                        datePickerDialog.show();
                    }
                }
            }
        }
    }
}
