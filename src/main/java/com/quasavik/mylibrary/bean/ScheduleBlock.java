/*
 * Mutable time block from startMinute to endMinute, with display flags, counters, event and
 * reminder lists, and score and millilitre threshold fields.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;

public final class ScheduleBlock {
    public int startMinute;
    public int endMinute;
    public boolean allDay;
    public boolean selected = false;
    public boolean enabled = false;
    public int dotCount = 0;
    public int colorIndex = 0;
    public int repeatCount = 0;
    public int alarmCount = 0;
    public ArrayList events;
    public ArrayList reminders;
    /** A day cell's score (GalraRiaYearFragment) or drink thresholds in ml (the water calendar). */
    public int score;
    public int greenMl;
    public int yellowMl;
    public int redMl;
    public int targetMl;

    public ScheduleBlock(int startMinute, int endMinute, boolean allDay) {
        this.events = new ArrayList();
        this.reminders = new ArrayList();
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        this.allDay = allDay;
    }

    /**
     * Leaves events and reminders null and every number zero, unlike the three-argument
     * constructor, which creates both lists.
     */
    public ScheduleBlock() {
    }
}
