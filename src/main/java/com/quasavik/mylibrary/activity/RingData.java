package com.quasavik.mylibrary.activity;

/**
 * One progress ring of MainActivity's home summary, as ActionDispatcher fills it: the centre
 * label, the progress (0..1), the track and ring colours, and what a tap on it runs.
 */
public final class RingData {
    public final String label;
    public final float progress;
    public final int trackColor;
    public final int color;
    public final Runnable onClick;

    public RingData(String label, float progress, int trackColor, int color, Runnable onClick) {
        this.label = label;
        this.progress = progress;
        this.trackColor = trackColor;
        this.color = color;
        this.onClick = onClick;
    }
}
