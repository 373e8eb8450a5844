/*
 * Records the tapped hour slot, on the owner's current weekday, for a note's role and name. The
 * first week item in owner.weeks with the same role and name keeps a snapshot of its prior state
 * and then gets a new position in place. With no match, a new item dated to the Monday of the
 * current week is built holding only that position. The snapshot and the changed or new item go
 * into a TaskRunnable, which is handed with a role bean to dataStore.existsRole.
 */
package calendar;

import android.view.View;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.NoteDetail;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.bill.cloud.TaskRunnable;
import app.holder.TaggedCallback;

/**
 * Adds a position for the clicked hour slot.
 */
public final class PositionAddClickListener implements View.OnClickListener {
    public final TodayCalendarFragment owner;

    public final NoteDetail role;

    /**
     * These are the slot's start offset and length in hours; WeekBlockRenderer turns them into a
     * block's top margin and height.
     */
    public final double hourPosition, hour;

    public PositionAddClickListener(
            TodayCalendarFragment owner,
            NoteDetail role,
            double hourPosition,
            double hour) {
        this.owner = owner;
        this.role = role;
        this.hourPosition = hourPosition;
        this.hour = hour;
    }

    @Override
    public void onClick(View v) {
        int todayX = owner.weekDay;
        double iX = hourPosition, iY = hour;

        CalendarRoleBean bean = new CalendarRoleBean(role.getTitle(),
                "dc8a78", false);

        /* Add the time to the positions of the matching item */
        CalendarWeekBean old = null, new2 = null;
        for (CalendarWeekBean local : owner.weeks) {
            if (local.getRole().equals(role.getTitle()) &&
                    local.getName().equals(role.getContent())) {
                /* Keep a copy of the item before it is changed */
                old = new CalendarWeekBean(local.getName(), local.getRole(),
                        local.getDescription(), local.getHour(), local.isFinish(),
                        local.getDate(), local.positionsToString());
                // This changes the shared item in owner.weeks directly, so the in-memory list
                // holds the slot before any save.
                local.getPositions().add(new CalendarWeekBean.PositionBean(todayX, iX, iY));
                new2 = local;
                break;
            }
        }

        /* If there is no local match, generate a new item */
        if (new2 == null) {
            new2 = new CalendarWeekBean();
            new2.setName(role.getContent());
            new2.setRole(role.getTitle());
            new2.setDescription("");
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar instance = Calendar.getInstance();
            // Monday of the current week
            instance.add(Calendar.DAY_OF_WEEK, -((instance.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            // The shift above counts back to Monday. Calendar numbers Sunday 1 to Saturday 7, so
            // Wednesday (4) goes back (4+5)%7 = 2 days, Sunday (1) goes back 6 and Monday (2) goes
            // back 0.
            new2.setDate(format.format(instance.getTime()));
            new2.getPositions().add(new CalendarWeekBean.PositionBean(todayX, iX, iY));
        }

        // old stays null when a new item was built rather than a matching one changed.
        TaskRunnable task = new TaskRunnable(owner, 29, old, new2);
        // Check the role before saving
        owner.dataStore.existsRole(new TaggedCallback(
                owner, bean, task, 8), role.getTitle());
    }
}
