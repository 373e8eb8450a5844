/*
 * Receives the CalendarWeekBean for a week item that was tapped or opened for editing.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

public interface WeekSelectCallback {
    void onWeekClick(CalendarWeekBean calendarWeekBean);

    void onWeekEdit(CalendarWeekBean calendarWeekBean);
}
