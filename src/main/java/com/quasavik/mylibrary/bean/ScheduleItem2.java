/*
 * Schedule entry with fixed text, all-day and repeat flags and a colour, plus an enabled flag and
 * a count that can change and start as false and zero.
 */
package com.quasavik.mylibrary.bean;

public final class ScheduleItem2 {
    public final String title;
    public final String subtitle;
    public final boolean allDay;
    public final boolean repeat;
    public final int color;
    public boolean enabled = false;
    public int count = 0;

    /**
     * Without a colour argument, color is set to -1.
     */
    public ScheduleItem2(String title, String subtitle, boolean allDay, boolean repeat) {
        this.color = -1;
        this.title = title;
        this.subtitle = subtitle;
        this.allDay = allDay;
        this.repeat = repeat;
    }

    public ScheduleItem2(String title, String subtitle, boolean allDay, boolean repeat, int color) {
        this.title = title;
        this.subtitle = subtitle;
        this.allDay = allDay;
        this.repeat = repeat;
        this.color = color;
    }
}
