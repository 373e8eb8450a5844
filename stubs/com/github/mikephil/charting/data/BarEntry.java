// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }

    private float[] yVals;

    /** A stacked bar: its y is the sum of the stack's values. */
    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    private static float sum(float[] values) {
        float total = 0f;
        for (float v : values) total += v;
        return total;
    }

    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
