package helper;

import android.content.Context;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;

import app.data3.AppDatabaseQueries;

/** CalendarMainActivity's calendar helpers. */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /** The calendar_week rows of the week that starts on mondayDate (yyyy-MM-dd). */
    public static ArrayList<CalendarWeekBean> getWeekEvents(Context context, String mondayDate) {
        return AppDatabaseQueries.queryCalendarWeeksByDate(context, mondayDate);
    }

    /** The minutes after the point of an "H.mm" hour as a fraction of an hour: 9.45 gives 0.75. */
    public static double fraction(double hourDotMinute) {
        long minutes = Math.round((hourDotMinute - Math.floor(hourDotMinute)) * 100);
        return minutes / 60.0;
    }

    /** The day view's display switches (one char each, "1" shown; 3 diary, 4 bill, 5 to-do). */
    public static String getDisplayFlags(Context context) {
        return AppPreferences.getOneDaySetting(context);
    }
}
