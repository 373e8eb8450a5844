/*
 * Groups week entries, keeping the source entry, its role, date and index, and a positions list
 * that starts with the given position. The list reference is final, but the list itself is public
 * and mutable, so callers can add further positions.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.ArrayList;

public final class WeekGroup {
    public final CalendarWeekBean week;
    public final ArrayList<CalendarWeekBean.PositionBean> positions = new ArrayList<>();
    public final String role;
    public final String date;
    public final int index;

    public WeekGroup(CalendarWeekBean week, CalendarWeekBean.PositionBean pos, String role, String date, int index) {
        this.week = week;
        this.positions.add(pos);
        this.role = role;
        this.date = date;
        this.index = index;
    }
}
