/*
 * Reacts to the two buttons of a popup about one position in a week. Cancel writes the week back
 * through fragment.scheduleLoader.updateWeek only when the position's hour position, hour or week
 * differs from the values captured when the popup opened. Confirm removes the position from the
 * week's list and always writes the week back, passing the same week object as both updateWeek
 * arguments.
 */
package calendar;

import android.view.View;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.ConfirmCancelListener;

public final class PositionPopupListener implements ConfirmCancelListener {

    /**
     * Snapshot taken before editing; onCancel compares it by exact equality, so an hour position
     * of 9.5 left at 9.5 skips the save while 9.5 moved to 9.75 triggers it.
     */
    public final double originalHourPosition;
    public final CalendarWeekBean.PositionBean position;
    public final double originalHour;
    public final int originalWeek;
    public final CalendarWeekBean week;
    public final WeekCalendarFragment fragment;
    public final View view;

    public PositionPopupListener(WeekCalendarFragment fragment, double originalHourPosition, CalendarWeekBean.PositionBean position, double originalHour, int originalWeek, CalendarWeekBean week, View view) {
        this.originalHourPosition = originalHourPosition;
        this.position = position;
        this.originalHour = originalHour;
        this.originalWeek = originalWeek;
        this.week = week;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onCancel() {
        // save only when the position was actually moved or resized
        if (originalHourPosition != position.getHourPosition()
                || originalHour != position.getHour()
                || originalWeek != position.getWeek()) {
            fragment.scheduleLoader.updateWeek(week, week, new CardNoteCallbackHub(this, 19));
        }
    }

    @Override
    public void onConfirm() {
        // Removal happens on the in-memory week before the save, so the week that is written no
        // longer holds this position.
        week.getPositions().remove(position);
        fragment.scheduleLoader.updateWeek(week, week, new AdapterItemListener(this, 21));
    }
}
