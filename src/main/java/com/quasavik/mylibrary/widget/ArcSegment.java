package com.quasavik.mylibrary.widget;

/**
 * One arc of CalendarDualRingView: start and duration in hours, and an ARGB colour.
 */
public final class ArcSegment {
    public final float start;
    public final float duration;
    public final int color;

    public ArcSegment(float start, float duration, int color) {
        this.start = start;
        this.duration = duration;
        this.color = color;
    }
}
