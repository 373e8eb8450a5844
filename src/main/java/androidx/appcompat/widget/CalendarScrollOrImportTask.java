package androidx.appcompat.widget;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.quasavik.mylibrary.activity.CalendarMainActivity;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.pop.TodoImportBottomPop;

import java.util.Calendar;

import app.net.AppUtils;
import calendar.TodayCalendarFragment;

/**
 * A posted task of the day calendars and the to-do import; kind picks the target. 9 and 10: once
 * the day calendar is laid out, its hour list scrolls to the hour of data (a Calendar, the time
 * the screen opened), one hour above it. 11: the fetched import text (data) goes to the to-do
 * list as typed text does, and the import sheet closes.
 */
public final class CalendarScrollOrImportTask implements Runnable {
    public final Object target;
    public final Object data;
    public final int kind;

    public CalendarScrollOrImportTask(Object target, Object data, int kind) {
        this.target = target;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                CalendarMainActivity activity = (CalendarMainActivity) target;
                int hour = Math.max(0, ((Calendar) data).get(Calendar.HOUR_OF_DAY) - 1);
                activity.binding.svParent.smoothScrollTo(0,
                        AppUtils.dpToPx(activity.getApplicationContext(), (float) (hour * CalendarMainActivity.hourHeight)));
                return;
            }
            case 10: {
                TodayCalendarFragment fragment = (TodayCalendarFragment) target;
                if (fragment.binding == null) return;
                int hour = Math.max(0, ((Calendar) data).get(Calendar.HOUR_OF_DAY) - 1);
                ((NestedScrollView) fragment.binding.i).smoothScrollTo(0,
                        AppUtils.dpToPx(fragment.getAppContext(), (float) (hour * TodayCalendarFragment.hourHeight)));
                return;
            }
            case 11: {
                TodoImportBottomPop pop = (TodoImportBottomPop) target;
                String content = (String) data;
                pop.progressBar.setVisibility(View.GONE);
                pop.dismissWith(() -> ((TodoActivity) pop.getContext()).refreshList(content));
                return;
            }
            default:
        }
    }
}
