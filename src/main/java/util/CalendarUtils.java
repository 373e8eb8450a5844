package util;

import java.util.Calendar;

/** The calendar HabitYearAdapter marks today by. */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    public static Calendar getCalendarInfo() {
        return Calendar.getInstance();
    }
}
