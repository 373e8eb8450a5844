// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// turns chart values into pixels inside the chart's content area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xChartMin;
    private float deltaX = 1f;
    private float yChartMin;
    private float deltaY = 1f;
    private boolean inverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        this.xChartMin = xChartMin;
        this.deltaX = deltaX == 0f ? 1f : deltaX;
        this.deltaY = deltaY == 0f ? 1f : deltaY;
        this.yChartMin = yChartMin;
    }

    public void prepareMatrixOffset(boolean inverted) {
        this.inverted = inverted;
    }

    /** Turns x, y value pairs into pixel positions, in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF content = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = content.left + (pts[i] - xChartMin) / deltaX * content.width();
            float fraction = (pts[i + 1] - yChartMin) / deltaY;
            pts[i + 1] = inverted ? content.top + fraction * content.height() : content.bottom - fraction * content.height();
        }
    }
}
