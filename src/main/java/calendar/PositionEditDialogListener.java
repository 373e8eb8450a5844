package calendar;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.ConfirmCancelListener;

import app.adapter.CardNoteActionHandler;

/**
 * Edit dialog callbacks of a position block: delete it, or save its moved position.
 */
public final class PositionEditDialogListener implements ConfirmCancelListener {
    public final TodayCalendarFragment fragment;
    /**
     * Hour position before the last save.
     */
    public final double[] originalHours;

    public final CalendarWeekBean.PositionBean position;
    /**
     * Hour length before the last save.
     */
    public final double[] originalWeeks;

    /**
     * Weekday before the last save.
     */
    public final int[] originalDays;

    public final CalendarWeekBean week;

    /**
     * The single-element arrays are shared with PositionLoadCallback, which replaces element 0
     * after each save.
     */
    public PositionEditDialogListener(
            TodayCalendarFragment fragment,
            double[] originalHours,
            CalendarWeekBean.PositionBean position,
            double[] originalWeeks,
            int[] originalDays,
            CalendarWeekBean week) {
        this.fragment = fragment;
        this.originalHours = originalHours;
        this.position = position;
        this.originalWeeks = originalWeeks;
        this.originalDays = originalDays;
        this.week = week;
    }

    /**
     * Deleting takes a copy before removal, so the update gets the old positions. remove relies on
     * PositionBean's equals to find the entry.
     */
    @Override
    public void onConfirm() {
        /* Delete the position and save the item */
        CalendarWeekBean copy = new CalendarWeekBean(
                week.getName(), week.getRole(), week.getDescription(),
                week.getHour(), week.isFinish(), week.getDate(),
                week.positionsToString());

        // 1. delete the position
        week.getPositions().remove(position);

        // 2. save the modified data
        fragment.taskRepository.updateWeek(week, copy,
                new CardNoteActionHandler(this, 20));
    }

    @Override
    public void onCancel() {
        /* Save only when the position was moved */
        double o = originalHours[0];
        CalendarWeekBean.PositionBean positionBean = position;
        double p = positionBean.getHourPosition();

        // The doubles are compared exactly. Any change in start, length or weekday leads to a
        // save.
        if (o == p && originalWeeks[0] == positionBean.getHour() &&
                originalDays[0] == positionBean.getWeek())
            return;

        // Save the moved position
        CalendarWeekBean copy = new CalendarWeekBean(
                week.getName(),
                week.getRole(),
                week.getDescription(),
                week.getHour(),
                week.isFinish(),
                week.getDate(),
                week.positionsToString());

        // On success PositionLoadCallback redraws and resets the baseline values.
        fragment.taskRepository.updateWeek(week, copy,
                new PositionLoadCallback(this));
    }
}
