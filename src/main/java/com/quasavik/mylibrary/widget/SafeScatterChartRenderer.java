/*
 * Draws scatter chart value labels through the stock renderer. A frame whose value drawing throws
 * NegativeArraySizeException is logged and skipped, so it does not break the draw.
 */
package com.quasavik.mylibrary.widget;

import android.graphics.Canvas;
import android.util.Log;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 散点图安全渲染器。
 */
public final class SafeScatterChartRenderer extends ScatterChartRenderer {
    public SafeScatterChartRenderer(ScatterDataProvider dataSource, ChartAnimator animator, ViewPortHandler viewPort) {
        super(dataSource, animator, viewPort);
    }

    @Override
    public final void drawValues(Canvas canvas) {
        try {
            // Only this exception type is caught; any other one still propagates to the caller.
            super.drawValues(canvas);
        } catch (NegativeArraySizeException exception) {
            Log.w("ScatterChartRenderer", "Skip invalid scatter value draw frame", exception);
        }
    }
}
