package com.quasavik.mylibrary.pop;

/**
 * One task whose time a drag on the day timeline changed, as CalendarTimeAdjustPop shows it:
 * its old and new start and end (hours of the day, e.g. 17.5) and which end moved.
 */
public final class CalendarTimeChange {
    public final String name;
    public final int color;
    public final double oldStart;
    public final double oldEnd;
    public final double newStart;
    public final double newEnd;
    public final boolean endAdjusted;

    public CalendarTimeChange(String name, int color, double oldStart, double oldEnd, double newStart, double newEnd, boolean endAdjusted) {
        this.name = name;
        this.color = color;
        this.oldStart = oldStart;
        this.oldEnd = oldEnd;
        this.newStart = newStart;
        this.newEnd = newEnd;
        this.endAdjusted = endAdjusted;
    }
}
