package app.schedule;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.List;

/**
 * Pushes a month of data. month is 1-based, matching the Calendar.MONTH + 1 comparisons made by
 * implementations.
 */
public interface ScheduleDataListener {
    /**
     * @param records 排程数据
     * @param year 当前年（用于计算月历）
     * @param month 当前月（用于计算月历）
     */
    void onDataChanged(int year, int month,List<CalendarWeekBean> records, List<CalendarRoleBean> roles);
}
