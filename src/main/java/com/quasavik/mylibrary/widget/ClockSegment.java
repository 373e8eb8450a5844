package com.quasavik.mylibrary.widget;

/**
 * One segment of CustomClockView and CalendarLineView: start hour, sweep in hours, an ARGB colour
 * and a label.
 */
public final class ClockSegment {
    public final float start;
    public final float sweep;
    public final int color;
    public final String label;

    public ClockSegment(float start, float sweep, int color, String label) {
        this.start = start;
        this.sweep = sweep;
        this.color = color;
        this.label = label;
    }
}
