// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// a chart with x and y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled;
    protected boolean mDrawGridBackground;
    protected boolean mHighlightPerDragEnabled = true;
    protected float mMinOffset = 15f;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;
    protected float mViewX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * These touch flags are only stored, as this class handles no touches; in the library they
     * control dragging, scaling and pinch-zoom.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    /**
     * Only stored here; in the library this range also limits how far the user can zoom out.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected float mScaleX = 1f;
    protected float mScaleY = 1f;

    protected boolean mAutoScaleMinMaxEnabled;

    /** Kept for the host; the stand-in's axes take their range from all the data. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    protected com.github.mikephil.charting.renderer.XAxisRenderer mXAxisRenderer;

    public void setXAxisRenderer(com.github.mikephil.charting.renderer.XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    /** The value-to-pixel mapping of one y axis, from the axes' ranges (their set bounds, else the data's). */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        YAxis axis = which == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
        float[] x = range(mXAxis, null);
        float[] y = range(axis, which);
        Transformer transformer = which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
        transformer.prepareMatrixValuePx(x[0], (x[1] - x[0]) / mScaleX, (y[1] - y[0]) / mScaleY, y[0]);
        transformer.prepareMatrixOffset(axis.isInverted());
        return transformer;
    }

    /** min and max of the axis: x values when which is null, else the y values of that axis's data sets. */
    private float[] range(AxisBase axis, YAxis.AxisDependency which) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        if (mData != null) {
            for (DataSet<?> set : mData.getDataSets()) {
                if (which != null && set.getAxisDependency() != which) continue;
                for (Entry e : set.getValues()) {
                    float v = which == null ? e.getX() : e.getY();
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        min = axis.isAxisMinCustom() ? axis.getAxisMinimum() : min - axis.getSpaceMin();
        max = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : max + axis.getSpaceMax();
        return new float[]{min, max == min ? min + 1f : max};
    }

    /** Zooms by the given factors (1 keeps the scale). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // The point x, y is ignored, so the zoom is not centred on it as it is in the library.
        mScaleX = Math.max(1f, mScaleX * scaleX);
        mScaleY = Math.max(1f, mScaleY * scaleY);
        invalidate();
    }

    /**
     * Only recorded; nothing here scrolls, while the library moves the view so that xValue sits at
     * the left edge.
     */
    public void moveViewToX(float xValue) {
        mViewX = xValue;
        invalidate();
    }
}
