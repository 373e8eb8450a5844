/*
 * Handles the confirm and cancel buttons of the task popup opened from the event list, bound to
 * one week record and one of its positions. Both paths save the week through the owner's
 * eventRepository, passing the same bean as both updateWeek arguments. They differ only in whether
 * the position is removed first and in which callback receives the result.
 */
package calendar;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.ConfirmCancelListener;

import app.data2.WeekStore;

public final class TaskActionListener implements ConfirmCancelListener {
    public final CalendarWeekBean.PositionBean position;
    public final CalendarMonthFragment owner;
    public final CalendarWeekBean week;

    public TaskActionListener(CalendarMonthFragment calendarMonthFragment,
            CalendarWeekBean calendarWeekBean, CalendarWeekBean.PositionBean positionBean) {
        this.owner = calendarMonthFragment;
        this.week = calendarWeekBean;
        this.position = positionBean;
    }

    @Override
    public final void onConfirm() {
        CalendarWeekBean week = this.week;
        // Mutates the shared week bean before saving, so the removal is already visible to
        // anything else holding it, even if the save then fails.
        week.getPositions().remove(this.position);
        this.owner.eventRepository.updateWeek(week, week, new AdapterItemListener(this, 19));
    }

    @Override
    public final void onCancel() {
        WeekStore eventRepository = this.owner.eventRepository;
        CardNoteCallbackHub callback = new CardNoteCallbackHub(this, 17);
        CalendarWeekBean week = this.week;
        eventRepository.updateWeek(week, week, callback);
    }
}
