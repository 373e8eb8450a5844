// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// a Scatter chart; it draws its points through its renderer.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;

public class ScatterChart extends BarLineChartBase<ScatterData> implements ScatterDataProvider {
    public enum ScatterShape { SQUARE, CIRCLE, TRIANGLE, CROSS, X, CHEVRON_UP, CHEVRON_DOWN }

    public ScatterChart(Context context) {
        super(context);
        mRenderer = new ScatterChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new ScatterChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public ScatterData getScatterData() {
        return mData;
    }
}
