package com.quasavik.mylibrary.widget;

/**
 * One bar of GanttChartView: start and end are epoch milliseconds, the end day counting whole.
 */
public final class GanttItem {
    public final int color;
    public final long start;
    public final long end;
    public final String name;

    public GanttItem(int color, long start, long end, String name) {
        this.color = color;
        this.start = start;
        this.end = end;
        this.name = name;
    }
}
