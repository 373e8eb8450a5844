/*
 * Lays out one month per row as a Monday-first grid: leading blank cells, then one cell per day
 * carrying its date key and a done flag, handed to CalendarView with the theme's blue and a tap
 * handler. year and monthDates are read on every bind, so they must be set before rows bind.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ScheduleItem2;
import com.quasavik.mylibrary.widget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * TodoDayYearFragment's year: one month calendar per row (1..12), each day whose to-dos were all
 * done (monthDates, one set of "yyyy-MM-dd" per month) marked. Weeks start on Monday.
 */
public final class CalendarTodoAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public final int viewType;
    public final int selectedValue;
    public int year;
    public List monthDates = new ArrayList<>();

    public CalendarTodoAdapter(int viewType, int selectedValue) {
        super(R.layout.item_todo_day_year, null);
        this.viewType = viewType;
        this.selectedValue = selectedValue;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer month) {
        holder.setText(R.id.tv_month, month + "月");
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (day+5)%7 counts the cells before the
        // 1st in a Monday-first week: Monday gives 0, Wednesday (4) gives 2 and Sunday (1) gives
        // 6.
        int blanks = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        ArrayList<ScheduleItem2> days = new ArrayList<>();
        for (int i = 0; i < blanks; i++) {
            days.add(new ScheduleItem2("", "", false, false));
        }
        // monthDates is indexed by month-1, and a month past its end gets an empty collection, so
        // none of that month's days is marked.
        Collection done = month - 1 < monthDates.size() ? (Collection) monthDates.get(month - 1) : new ArrayList<>();
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= count; day++) {
            // Locale.US keeps the digits ASCII, and zero padding makes month 3 day 5 end in
            // -03-05, matching the yyyy-MM-dd keys that contains checks.
            String date = String.format(Locale.US, "%d-%02d-%02d", year, month, day);
            days.add(new ScheduleItem2(String.valueOf(day), date, done.contains(date), false));
        }
        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six digits, so an RGB of
        // 0x0000FF becomes #0000FF.
        String colorHex = String.format("#%06X", 0xFFFFFF & getContext().getColor(R.color.color_blue));
        ((CalendarView) holder.getView(R.id.calendar_view)).setupCalendar(colorHex, days, date -> {
            // A tapped day opens the day's to-dos.
            if (getContext() instanceof android.app.Activity) {
                com.quasavik.mylibrary.activity.TodoDayActivity.startWithDate((android.app.Activity) getContext(), date);
            }
        });
    }
}
