package com.quasavik.mylibrary.widget;

/**
 * One arc of CategoryRingChartView, in degrees, with its colour and label.
 */
public final class CategorySegment {
    public final float startAngle;
    public final float sweepAngle;
    public final int color;
    public final String label;

    public CategorySegment(float startAngle, float sweepAngle, int color, String label) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.color = color;
        this.label = label;
    }
}
