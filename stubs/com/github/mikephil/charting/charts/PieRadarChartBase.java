// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// a round chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;

public abstract class PieRadarChartBase<T extends ChartData<?>> extends Chart<T> {
    protected boolean mRotateEnabled = true;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float mMinOffset;

    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    /**
     * Only stored; nothing rotates the chart here, unlike the library.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }
}
