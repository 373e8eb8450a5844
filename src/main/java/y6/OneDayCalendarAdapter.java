/*
 * Each item is a month number from 1 to 12. convert builds that month's day cells for the year
 * held in calendar and hands them to CalendarView with a tap handler. calendar, eventList,
 * inChinese and today are public fields read on every bind, so they must be set before the list
 * binds; a null calendar throws.
 */
package y6;

import android.app.Activity;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DayColorInfo;
import com.quasavik.mylibrary.bean.ScheduleItem2;
import com.quasavik.mylibrary.widget.CalendarView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import o6.DateChangeEvent;

/**
 * OneDayCalendarActivity's year: one month calendar per row (1..12) over item_todo_day_year, the
 * days that have a one-day entry (eventList, DayColorInfo) marked and today framed; with inChinese
 * the lunar day, solar term or festival replaces the day number. A tapped day moves the day screen
 * there and closes the year.
 */
public final class OneDayCalendarAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Only DayColorInfo entries mark days. Their date must match the zero-padded year-MM-dd text
     * built in convert, or no day is marked.
     */
    public List eventList = new ArrayList<>();
    public Calendar calendar;
    public boolean inChinese;
    /**
     * Compared with equals against each built date string, so it must use the same zero-padded
     * form.
     */
    public String today;

    public OneDayCalendarAdapter(int layoutRes, List<Integer> months) {
        super(layoutRes, months);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer month) {
        holder.setText(R.id.tv_month, month + "月");
        // This set is rebuilt from the whole eventList for every month that binds.
        Set<String> marked = new HashSet<>();
        for (Object event : eventList) {
            if (event instanceof DayColorInfo) marked.add(((DayColorInfo) event).date);
        }
        int year = calendar.get(Calendar.YEAR);
        // Only the date is set; the time fields keep the current time and are never read.
        Calendar first = Calendar.getInstance();
        first.set(year, month - 1, 1);
        ArrayList<ScheduleItem2> days = new ArrayList<>();
        // Turns DAY_OF_WEEK (Sunday 1 to Saturday 7) into leading blanks for a Monday-first week.
        // Monday gives (2+5)%7 = 0, Wednesday (4+5)%7 = 2, and Sunday (1+5)%7 = 6.
        int blanks = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Blank cells have an empty date, which the tap handler below ignores.
        for (int i = 0; i < blanks; i++) days.add(new ScheduleItem2("", "", false, false));
        // Gives the month's real length, so February gets 28 or 29 days depending on the year.
        int count = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= count; day++) {
            // Locale.US keeps ASCII digits, and month 3, day 7 comes out as the year followed by
            // -03-07.
            String date = String.format(Locale.US, "%d-%02d-%02d", year, month, day);
            String text = inChinese ? lunarText(date, day) : String.valueOf(day);
            days.add(new ScheduleItem2(text, date, marked.contains(date), date.equals(today)));
        }
        // Masking with 0xFFFFFF drops the alpha byte and keeps six hex digits, so a color of
        // 0xFF112233 becomes "#112233".
        String colorHex = String.format("#%06X", 0xFFFFFF & getContext().getColor(R.color.color_blue));
        ((CalendarView) holder.getView(R.id.calendar_view)).setupCalendar(colorHex, days, date -> {
            if (TextUtils.isEmpty(date)) return;
            EventBus.getDefault().post(new DateChangeEvent(date, 1));
            // The year screen closes only when the adapter's context is an Activity; otherwise
            // just the event is posted.
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
    }

    /** The festival of that date, else the solar term, else the lunar day; the day number on error. */
    private static String lunarText(String date, int day) {
        try {
            String[] parts = date.split("-");
            com.nlf.calendar.Lunar lunar = com.nlf.calendar.Solar.fromYmd(Integer.parseInt(parts[0]),
                    Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).getLunar();
            // A day with a solar term shows its name; otherwise the lunar day's name comes from
            // LunarUtil.DAY, indexed by the lunar day.
            String text = TextUtils.isEmpty(lunar.getJieQi()) ? com.nlf.calendar.util.LunarUtil.DAY[lunar.getDay()] : lunar.getJieQi();
            com.nlf.calendar.Holiday holiday = com.nlf.calendar.util.HolidayUtil.getHoliday(date);
            // The holiday name replaces the text only when the holiday's target is this same date.
            if (holiday != null && !TextUtils.isEmpty(holiday.getName()) && date.equals(holiday.getTarget())) {
                text = holiday.getName();
            }
            return text;
        } catch (Exception e) {
            return String.valueOf(day);
        }
    }
}
