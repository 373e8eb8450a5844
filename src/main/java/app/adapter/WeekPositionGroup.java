/*
 * Groups the positions belonging to one week under a title.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.ArrayList;

public final class WeekPositionGroup {
    public final CalendarWeekBean week;
    /**
     * Starts with the first position. Later positions are appended to this list.
     */
    public final ArrayList<CalendarWeekBean.PositionBean> positions = new ArrayList<>();
    public final String title;

    public WeekPositionGroup(CalendarWeekBean week, CalendarWeekBean.PositionBean firstPosition, String title) {
        this.week = week;
        positions.add(firstPosition);
        this.title = title;
    }
}
