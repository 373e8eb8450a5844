package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.ScheduleItem2;

/**
 * Receives the tapped day of CalendarView2.
 */
public interface DayTapListener {
    void onDayTap(ScheduleItem2 item);
}
