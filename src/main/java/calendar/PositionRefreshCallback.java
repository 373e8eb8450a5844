/*
 * Finishes a week save for one position: on success the returned week and the position are wrapped
 * in a DispatchRunnable of kind 2 and handed to fragment.loadData; on failure the error text is
 * shown as a long toast.
 */
package calendar;

import app.data2.WeekResultCallback;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;

public final class PositionRefreshCallback implements WeekResultCallback {

    public final WeekCalendarFragment fragment;
    public final CalendarWeekBean.PositionBean position;

    public PositionRefreshCallback(WeekCalendarFragment fragment, CalendarWeekBean.PositionBean position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        CalendarWeekBean updated = (CalendarWeekBean) result;
        // A fragment that is no longer added gets neither the reload nor the toast.
        if (!fragment.isAdded()) return;
        fragment.loadData(new DispatchRunnable(this, position, updated, 2));
    }

    @Override
    public void onError3(String error) {
        if (!fragment.isAdded()) return;
        AppDataUtils.showLongToast(fragment.getAppContext(), error);
    }
}
