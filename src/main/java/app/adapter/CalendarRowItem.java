package app.adapter;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;

/**
 * A row of the calendar's role and task list: a role (week null) or one of its tasks (indented).
 * toggleVisible shows the start/pause toggle, paused marks the row as the running task.
 */
public final class CalendarRowItem {
    public final String name;
    public final int textColor;
    public final boolean indented;
    public final boolean toggleVisible;
    public final boolean paused;
    public final CalendarRoleBean role;
    public final CalendarWeekBean week;

    public CalendarRowItem(String name, int textColor, boolean indented, boolean toggleVisible,
            boolean paused, CalendarRoleBean role, CalendarWeekBean week) {
        this.name = name;
        this.textColor = textColor;
        this.indented = indented;
        this.toggleVisible = toggleVisible;
        this.paused = paused;
        this.role = role;
        this.week = week;
    }
}
