/*
 * Each row is one month. convert builds a Monday-first grid of day cells and hands it to a
 * CalendarView2. buildMonthDays marks the days listed in the bean's zero-padded day strings and
 * flags the selected date. With showCounts on, it also counts repeated entries so the view can
 * shade each day against maxCount. Fields are read on every bind, so changes appear after
 * notifyChanged.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.ScheduleItem2;
import com.quasavik.mylibrary.widget.CalendarView2;

import app.store.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class HabitMonthAdapter extends BaseQuickAdapter {

    /**
     * Ceiling for intensity shading; values below 1 are raised to 1.
     */
    public int maxCount;
    public String selectedDate;
    public app.family.CallbackDispatcher dayClickListener;
    public boolean showCounts;
    /**
     * Passed to the calendar view as colorHex.
     */
    public String calendarMode;

    public HabitMonthAdapter(int i, List<HabitMonthBean> list) {
        super(i, list);
    }

    /**
     * month is 1-based, unlike Calendar, hence the month - 1 below.
     */
    public static ArrayList<ScheduleItem2> buildMonthDays(int year, int month, List<String> daysWithTodo, boolean processCounts, String selectedDateStr) {
        ArrayList<ScheduleItem2> days = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(year, month - 1, 1);

        // Adds leading blanks so day 1 lands under its weekday in a Monday-first row. DAY_OF_WEEK
        // is 1 for Sunday and 2 for Monday, so a month starting on Sunday gives 1 - 2 = -1,
        // corrected to 6 blanks; a month starting on Wednesday gives 4 - 2 = 2.
        int offset = cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek();
        if(offset < 0) offset += 7;

        // 添加前面的占位符
        for(int d=0; d<offset; d++) days.add(new ScheduleItem2("", "", false, false));

        // getActualMaximum follows the real month length, for example 29 for February in a leap
        // year.
        int n = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for(int d=1; d<=n; d++) {
            String dateStr = String.format("%04d-%02d-%02d", year, month, d);

            // 根据开关状态，选择使用哪种逻辑
            if (processCounts) {
                // 【逻辑1】需要计数
                String dayStr;
                // Entries match only as two-digit strings, so day 5 matches "05" but not "5".
                if (d < 10) {
                    dayStr = StringUtils.concatInt("0", d);
                } else {
                    dayStr = String.valueOf(d);
                }
                int count = 0;
                // Every occurrence counts, so "03" listed twice gives day 3 a count of 2.
                for(String ns1 : daysWithTodo) {
                    if(ns1.equals(dayStr)) count++;
                }
                ScheduleItem2 item = new ScheduleItem2(String.valueOf(d), dateStr,
                        count > 0, dateStr.equals(selectedDateStr));
                item.count = count;
                days.add(item);
            } else {
                // 【逻辑2】不需要计数
                String dayStr = d < 10 ? StringUtils.concatInt("0", d) : String.valueOf(d);
                // Without counts, only the presence of the day string matters.
                boolean hasTask = daysWithTodo.contains(dayStr);

                days.add(new ScheduleItem2(String.valueOf(d), dateStr, hasTask, dateStr.equals(selectedDateStr)));
            }
        }
        return days;
    }

    @Override
    public final void convert(BaseViewHolder holder, Object obj) {
        HabitMonthBean m = (HabitMonthBean)obj;
        holder.setText(R.id.tv_month, m.getMonth()+"月");

        // 传入开关状态
        ArrayList d = buildMonthDays(m.getYear(), m.getMonth(), m.getDay(), this.showCounts, selectedDate);

        // 只有在 showCounts 为 true 时，才设置强度相关参数
        if (this.showCounts) {
            // Intensity settings are applied first; the grid is then rebuilt below with this
            // month's items.
            CalendarView2 view = (CalendarView2)holder.getView(R.id.calendar_view);
            view.showIntensity = true;
            view.maxIntensity = Math.max(1, this.maxCount);
            view.buildGrid();
        }

        // Colour and items are set before buildGrid so the grid draws this month's days.
        CalendarView2 view = (CalendarView2)holder.getView(R.id.calendar_view);
        view.colorHex = this.calendarMode;
        view.items = d;
        view.buildGrid();
        ((CalendarView2)holder.getView(R.id.calendar_view)).setOnDayClickListener(new CallbackDispatcher(this, holder, 6));
    }

    /** Every month cell redraws (DateTimeSetListener, after a check-in time changed). */
    public final void notifyChanged() {
        // Redraws every month, for example after maxCount, selectedDate or showCounts change.
        notifyDataSetChanged();
    }
}
