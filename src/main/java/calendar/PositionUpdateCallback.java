/*
 * Same flow as PositionRefreshCallback, but the DispatchRunnable is built with kind 1 and passed
 * to fragment.reloadEvents instead of loadData, while failures show the error as a long toast.
 */
package calendar;

import app.data2.WeekResultCallback;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;

public final class PositionUpdateCallback implements WeekResultCallback {

    public final WeekCalendarFragment fragment;
    public final CalendarWeekBean.PositionBean position;

    public PositionUpdateCallback(WeekCalendarFragment fragment, CalendarWeekBean.PositionBean position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        CalendarWeekBean updated = (CalendarWeekBean) result;
        // The result is cast before this check; once the fragment is no longer added nothing
        // further happens.
        if (!fragment.isAdded()) return;
        fragment.reloadEvents(new DispatchRunnable(this, position, updated, 1));
    }

    @Override
    public void onError3(String error) {
        if (!fragment.isAdded()) return;
        AppDataUtils.showLongToast(fragment.getAppContext(), error);
    }
}
