package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarDayBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class TravelPlanDayCalendarPop extends BasePopupWindow {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Parses `startDateText` as year-month-day in the default locale; text in any other shape
     * fails to parse.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final Date startDate;
    public final Date endDate;
    public final String label;
    public final String startDateText;
    public final PositionListener listener;
    public final TextView monthText;
    public final View monthLeftSpace;
    public final ImageView prevMonthButton;
    public final ImageView nextMonthButton;
    public final MultiItemAdapter4 dayAdapter;
    public final Calendar currentMonth;
    /**
     * The 1-based trip day shown as selected; the constructor replaces this default with the
     * clamped `currentDay`.
     */
    public int selectedDay = 1;
    public boolean dirty = false;

    public TravelPlanDayCalendarPop(FragmentActivity activity, String label, String startDateText, int dayCount, int currentDay, PositionListener listener) {
        super(activity);
        setContentView(R.layout.pop_travel_day_calendar);

        this.label = label;
        this.startDateText = startDateText;
        this.listener = listener;
        this.monthText = (TextView) this.findViewById(R.id.tv_month);
        this.monthLeftSpace = this.findViewById(R.id.view_month_left_space);
        this.prevMonthButton = (ImageView) this.findViewById(R.id.iv_prev_month);
        this.nextMonthButton = (ImageView) this.findViewById(R.id.iv_next_month);
        this.dayAdapter = new MultiItemAdapter4(0);

        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view_days);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerView.setAdapter(this.dayAdapter);

        this.dayAdapter.setOnItemClickListener(new TravelPlanDayItemListener(this));
        this.dayAdapter.setOnItemLongClickListener(new TravelPlanDayItemListener(this));

        // At least one day, so a `dayCount` of 0 or less still gives a one-day range whose end
        // equals its start.
        int dayCount1 = Math.max(1, dayCount);
        Date start = null;
        // Empty or unparsable text leaves `start` null, and the range then starts today.
        try {
            if (!TextUtils.isEmpty(startDateText)) {
                start = this.dateFormat.parse(startDateText);
            }
        } catch (ParseException ignored) {
        }

        this.startDate = normalizeToNoon(start == null ? new Date() : start);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(this.startDate);
        // The end is `dayCount1 - 1` days after the start, so 3 days starting on the 10th end on
        // the 12th.
        endCalendar.add(Calendar.DAY_OF_MONTH, dayCount1 - 1);
        this.endDate = normalizeToNoon(endCalendar.getTime());

        // Clamps `currentDay` into 1..`dayCount`: with 5 days, 9 becomes 5 and 0 becomes 1; with
        // `dayCount` 0 the result is 1.
        int day = Math.max(1, Math.min(dayCount, currentDay));
        this.selectedDay = day;

        this.currentMonth = Calendar.getInstance();
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTime(this.startDate);
        // Moves to the calendar date of the selected trip day so the grid opens on its month; for
        // day 4 that is the start plus 3 days.
        dayCalendar.add(Calendar.DAY_OF_MONTH, Math.max(0, day - 1));
        this.currentMonth.setTime(normalizeToNoon(dayCalendar.getTime()));
        // Only the year and month of `currentMonth` matter from here on; its time stays at noon.
        this.currentMonth.set(Calendar.DAY_OF_MONTH, 1);

        // Each control reacts only to the first click in any 300 ms, and the int tells the shared
        // handler which control fired.
        HabitUtils.clicks(this.findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanCalendarHandler(this, 0));
        HabitUtils.clicks(this.prevMonthButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanCalendarHandler(this, 1));
        HabitUtils.clicks(this.nextMonthButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanCalendarHandler(this, 2));
        HabitUtils.clicks(this.findViewById(R.id.tv_add_to_todo)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanCalendarHandler(this, 3));

        // Runs last because it reads every field set above.
        this.refreshCalendar();
    }

    /**
     * Works on a clone, so the caller's calendar is left unchanged; returns day 1 of the same
     * month at noon.
     */
    public static Calendar normalizeToMonthStart(Calendar calendar) {
        Calendar normalized = (Calendar) calendar.clone();
        normalized.set(Calendar.DAY_OF_MONTH, 1);
        normalized.set(Calendar.HOUR_OF_DAY, 12);
        normalized.set(Calendar.MINUTE, 0);
        normalized.set(Calendar.SECOND, 0);
        normalized.set(Calendar.MILLISECOND, 0);
        return normalized;
    }

    /**
     * Keeps the date in the default time zone and sets the time to 12:00:00.000, so equality tests
     * on `getTime()` match by day.
     */
    public static Date normalizeToNoon(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Rebuilds the whole grid for `currentMonth`: the title, the arrow state, leading blanks, one
     * cell per day, then trailing blanks.
     */
    public final void refreshCalendar() {

        String monthTitle = String.format(Locale.getDefault(), "%d年%d月", this.currentMonth.get(Calendar.YEAR), this.currentMonth.get(Calendar.MONTH) + 1);
        this.monthText.setText(monthTitle);

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(this.startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(this.endDate);

        // When the trip lies in one month, the arrows are hidden and a spacer takes their place.
        boolean singleMonthRange = startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR) && startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH);

        this.monthLeftSpace.setVisibility(singleMonthRange ? View.VISIBLE : View.GONE);
        this.prevMonthButton.setVisibility(singleMonthRange ? View.GONE : View.VISIBLE);
        this.nextMonthButton.setVisibility(singleMonthRange ? View.GONE : View.VISIBLE);

        if (!singleMonthRange) {
            // An arrow that cannot move further stays visible but is disabled and drawn at 35%
            // opacity.
            this.prevMonthButton.setEnabled(this.canGoPrev());
            this.prevMonthButton.setAlpha(this.canGoPrev() ? 1f : 0.35f);
            this.nextMonthButton.setEnabled(this.canGoNext());
            this.nextMonthButton.setAlpha(this.canGoNext() ? 1f : 0.35f);
        }

        Calendar calendar = this.currentMonth;
        ArrayList<CalendarDayBean> days = new ArrayList<>();
        // A clone, because the loop below moves its day-of-month and `currentMonth` must keep day
        // 1.
        Calendar normalized = (Calendar) calendar.clone();
        normalized.set(Calendar.DAY_OF_MONTH, 1);
        // Number of blank cells before the first day, weeks starting on Monday
        int startBlankCount = (normalized.get(Calendar.DAY_OF_WEEK) + 5) % 7;

        // Blank cells use day 0 and trip day -1 with the first flag set, so no date is shown in
        // them.
        for (int i = 0; i < startBlankCount; ++i) {
            days.add(new CalendarDayBean(0, -1, true, false, false, false, false));
        }

        int maxDay = normalized.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 1; i <= maxDay; ++i) {
            normalized.set(Calendar.DAY_OF_MONTH, i);
            Date date = normalizeToNoon(normalized.getTime());
            this.dateFormat.format(date);
            // Both ends are inclusive, and every date is at noon, so the start and end days count
            // as in range.
            boolean inRange = !date.before(this.startDate) && !date.after(this.endDate);
            boolean isStart = normalizeToNoon(date).getTime() == normalizeToNoon(this.startDate).getTime();
            boolean isEnd = normalizeToNoon(date).getTime() == normalizeToNoon(this.endDate).getTime();
            int dayNum = -1;

            // Counts days forward from the start to this date. With a start on the 28th of a
            // 31-day month, the 2nd of the next month takes 5 steps, so `dayNum` is 6. Both
            // calendars are at noon, so the loop stops exactly on the date.
            if (inRange) {
                Calendar s = Calendar.getInstance();
                s.setTime(this.startDate);
                Calendar e = Calendar.getInstance();
                e.setTime(normalizeToNoon(date));
                dayNum = 1;

                while (s.before(e)) {
                    s.add(Calendar.DAY_OF_MONTH, 1);
                    ++dayNum;
                }
            }

            // Days outside the range keep -1, so only an in-range day can match `selectedDay`.
            boolean selected = dayNum == this.selectedDay;
            days.add(new CalendarDayBean(i, dayNum, false, inRange, isStart, isEnd, selected));
        }

        // Pads the grid to full weeks: 6 leading blanks plus 31 days make 37 cells, so 5 blanks
        // are added to reach 42.
        while ((days.size() % 7) != 0) {
            days.add(new CalendarDayBean(0, -1, true, false, false, false, false));
        }
        this.dayAdapter.setList(days);
    }

    /**
     * True only while the shown month is later than the start date's month. Both sides are day 1
     * at noon, so the start month itself gives false.
     */
    public final boolean canGoPrev() {
        Calendar current = normalizeToMonthStart(this.currentMonth);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(this.startDate);
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        return current.after(startCalendar);
    }

    /**
     * True only while the shown month is earlier than the end date's month, so paging stops at the
     * end month.
     */
    public final boolean canGoNext() {
        Calendar current = normalizeToMonthStart(this.currentMonth);
        Calendar endMonth = Calendar.getInstance();
        endMonth.setTime(this.endDate);
        endMonth.set(Calendar.DAY_OF_MONTH, 1);
        return current.before(endMonth);
    }
}
