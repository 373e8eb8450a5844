package calendar;

import java.util.ArrayList;

import app.data2.WeekResultCallback;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;

/**
 * The day view's week load (TodayCalendarFragment.loadTasks, kind 0): the loaded weeks replace the
 * fragment's, then the day's blocks are redrawn and callback runs. Kinds 1 (insert) and 2 (update)
 * follow a saved week: the weeks are loaded again and callback runs after the redraw.
 */
public final class SectionResultCollector implements WeekResultCallback {
    public final TodayCalendarFragment fragment;
    public final Runnable callback;
    public final int kind;

    public SectionResultCollector(TodayCalendarFragment fragment, Runnable callback, int kind) {
        this.fragment = fragment;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onError3(String errorMessage) {
        AppDataUtils.showLongToast(fragment.getAppContext(), errorMessage);
    }

    @Override
    public final void onSuccess(Object result) {
        if (kind != 0) {
            fragment.loadTasks(callback);
            return;
        }
        fragment.weeks = result == null ? new ArrayList<>() : (ArrayList<CalendarWeekBean>) result;
        // A result that arrives after the view is gone is kept but not drawn.
        if (fragment.binding != null) {
            fragment.reloadCalendar(callback);
        }
    }
}
