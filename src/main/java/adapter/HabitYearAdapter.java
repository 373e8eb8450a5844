/*
 * Renders one year of habit history, one month per row. The caller must set maxCount, color,
 * multiple, listener and calendarInfo before binding. Each bind builds that month's days through
 * HabitMonthAdapter.buildMonthDays and hands them, with the colour and intensity settings, to the
 * row's CalendarView2. The view's day taps come back through dayTapped.
 */
package adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ItemListener;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.ScheduleItem2;
import com.quasavik.mylibrary.widget.CalendarView2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.adapter.HabitMonthAdapter;

/**
 * HabitYearActivity's twelve months over item_habit_year: each month's day grid in the habit's
 * color, today marked; a multiple-check habit shades its days by count up to maxCount. A day tap
 * goes to listener.onDayClick(yyyy-MM-dd, the month, its position).
 */
public final class HabitYearAdapter extends BaseQuickAdapter<HabitMonthBean, BaseViewHolder> {
    public int maxCount;
    public String color;
    public boolean multiple;
    public ItemListener listener;
    public Calendar calendarInfo;

    public HabitYearAdapter(int layoutRes, List<HabitMonthBean> list) {
        super(layoutRes, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, HabitMonthBean month) {
        holder.setText(R.id.tv_month, month.getMonth() + "月");
        // When calendarInfo is null, an empty string is passed in place of today's date.
        String today = calendarInfo == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendarInfo.getTime());
        CalendarView2 view = (CalendarView2) holder.getView(R.id.calendar_view);
        view.showIntensity = multiple;
        // The floor of 1 means a maxCount of 0 or less still gives the view a positive maximum.
        view.maxIntensity = Math.max(1, maxCount);
        view.colorHex = color;
        view.items = HabitMonthAdapter.buildMonthDays(month.getYear(), month.getMonth(), month.getDay(), multiple, today);
        // This is called only after items and the styling fields have been assigned on the
        // recycled view.
        view.buildGrid();
        // The listener is replaced on every bind, so a recycled view reports the month it now
        // shows, not an earlier one.
        view.setOnDayClickListener(item -> dayTapped(holder, month, item));
    }

    private void dayTapped(BaseViewHolder holder, HabitMonthBean month, ScheduleItem2 item) {
        // A tap is dropped when no listener is set or when the day's title is empty. The date
        // handed on is the item's subtitle.
        if (listener == null || item.title.isEmpty()) return;
        // The position is read when the tap happens, so it reflects the row's current place in the
        // list.
        listener.onDayClick(item.subtitle, month, holder.getAdapterPosition());
    }
}
