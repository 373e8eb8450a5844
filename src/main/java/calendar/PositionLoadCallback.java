/*
 * Handles the result of saving a moved block from PositionEditDialogListener.onCancel. An error is
 * logged and shown as a toast. Success reloads the calendar, posts the flag state on the default
 * EventBus and records the saved position.
 */
package calendar;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.greenrobot.eventbus.EventBus;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.data2.WeekResultCallback;

public final class PositionLoadCallback implements WeekResultCallback {
    public final PositionEditDialogListener parent;

    public PositionLoadCallback(PositionEditDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError3(String s) {
        HabitUtils.logError(s);
        TodayCalendarFragment owner = parent.fragment;
        AppDataUtils.showLongToast(owner.getAppContext(), s);
    }

    @Override
    public void onSuccess(Object o) {
        CalendarWeekBean b = (CalendarWeekBean) o;

        TodayCalendarFragment owner = parent.fragment;

        owner.reloadCalendar(null);
        UiHelper.postFlagState(EventBus.getDefault());

        CalendarWeekBean.PositionBean positionBean = parent.position;
        double p = positionBean.getHourPosition();
        // These arrays are shared with the parent listener, so setting index 0 to the saved values
        // makes a later cancel with no new move skip the save.
        parent.originalHours[0] = p;
        double hour = positionBean.getHour();
        parent.originalWeeks[0] = hour;
        int d = positionBean.getWeek();
        parent.originalDays[0] = d;
    }
}
