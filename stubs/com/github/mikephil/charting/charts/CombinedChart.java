// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// a chart that shows line and bar data together.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    protected boolean mDrawValueAboveBar = true;
    protected boolean mHighlightFullBarEnabled;
    protected boolean mDrawBarShadow;

    /**
     * No renderer is set, so nothing is drawn by default; the library's CombinedChart makes its
     * own combined renderer.
     */
    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }
}
