// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency axisDependency;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        axisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    protected boolean mInverted;
    protected boolean mDrawZeroLine;
    protected float mZeroLineWidth = 1f;
    protected int mZeroLineColor = 0xFF808080;

    public void setInverted(boolean enabled) {
        mInverted = enabled;
    }

    public boolean isInverted() {
        return mInverted;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public void setZeroLineWidth(float width) {
        // The width is stored as given in dp, whereas MPAndroidChart converts it to pixels.
        mZeroLineWidth = width;
    }

    public void setZeroLineColor(int color) {
        mZeroLineColor = color;
    }
}
