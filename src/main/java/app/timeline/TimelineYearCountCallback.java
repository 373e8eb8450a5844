package app.timeline;

import com.quasavik.mylibrary.activity.TimelineYearActivity;
import com.quasavik.mylibrary.bean.MonthCalendar;

import app.cloud2.ResultCallback;
import app.data2.AppDataUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The diary step of the year timeline: the note store hands back the days of the year that have a
 * diary (a set of yyyy-MM-dd), and the timeline then loads with those days as its fourth set. A
 * failure shows its message and loads the timeline without diary days.
 */
public final class TimelineYearCountCallback implements ResultCallback {
    public final TimelineYearActivity activity;
    public final Set<String> daysWithTasks;
    public final Set<String> daysWithDiary;
    public final Set<String> daysWithBills;
    public final List<MonthCalendar> monthList;
    public final boolean currentYearPage;

    public TimelineYearCountCallback(TimelineYearActivity activity, Set<String> daysWithTasks, Set<String> daysWithDiary,
            Set<String> daysWithBills, List<MonthCalendar> monthList, boolean currentYearPage) {
        this.activity = activity;
        this.daysWithTasks = daysWithTasks;
        this.daysWithDiary = daysWithDiary;
        this.daysWithBills = daysWithBills;
        this.monthList = monthList;
        this.currentYearPage = currentYearPage;
    }

    @Override
    public final void onSuccess(Object data) {
        Set<String> days = data instanceof Set ? (Set<String>) data : new HashSet<>();
        activity.loadEventsByType(daysWithTasks, daysWithDiary, daysWithBills, days, monthList, currentYearPage);
    }

    @Override
    public final void onError(String message) {
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity, message);
        activity.loadEventsByType(daysWithTasks, daysWithDiary, daysWithBills, new HashSet<>(), monthList, currentYearPage);
    }
}
