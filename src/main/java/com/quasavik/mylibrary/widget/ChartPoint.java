/*
 * Holds one chart point: fixed x and y coordinates, a changeable index and an optional label that
 * getLabel turns into an empty string when it is unset.
 */
package com.quasavik.mylibrary.widget;

public final class ChartPoint {
    public int index;
    public final double x;
    public final double y;
    public String label;

    public ChartPoint(int index, double x, double y) {
        this.x = x;
        this.y = y;
        this.index = index;
    }

    public ChartPoint(double x, double y, int index, String label) {
        this.x = x;
        this.y = y;
        this.index = index;
        this.label = label;
    }

    public String getLabel() {
        return label == null ? "" : label;  // 防止空指针
    }
}
