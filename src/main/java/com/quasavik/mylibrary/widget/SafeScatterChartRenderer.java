package com.quasavik.mylibrary.widget;

import android.graphics.Canvas;
import android.util.Log;

import animation.ChartAnimation;
import provider.ScatterDataSource;
import renderer.ScatterRenderer;
import viewport.ViewPortState;

/**
 * 散点图安全渲染器。
 */
public final class SafeScatterChartRenderer extends ScatterRenderer {
    public SafeScatterChartRenderer(ScatterDataSource dataSource, ChartAnimation animator, ViewPortState viewPort) {
        super(dataSource, animator, viewPort);
    }

    @Override
    public final void drawValues(Canvas canvas) {
        try {
            super.drawValues(canvas);
        } catch (NegativeArraySizeException exception) {
            Log.w("ScatterChartRenderer", "Skip invalid scatter value draw frame", exception);
        }
    }
}
