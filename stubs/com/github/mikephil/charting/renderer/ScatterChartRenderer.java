// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// draws each scatter point with its data set's shape (a circle without one) and, where enabled, its
// value above it.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.charts.ScatterChart;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ScatterChartRenderer extends DataRenderer {
    protected ScatterDataProvider mChart;

    public ScatterChartRenderer(ScatterDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        ScatterData data = mChart.getScatterData();
        if (data == null) return;
        float[] point = new float[2];
        for (ScatterDataSet set : data.getDataSets()) {
            Transformer transformer = mChart.getTransformer(set.getAxisDependency());
            IShapeRenderer shape = set.getShapeRenderer();
            // Every point up to the animated count is drawn with no view-port check, whereas
            // MPAndroidChart skips points outside the visible area.
            int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                point[0] = e.getX();
                point[1] = e.getY() * mAnimator.getPhaseY();
                transformer.pointValuesToPixel(point);
                mRenderPaint.setColor(set.getColor(i));
                if (shape != null) shape.renderShape(c, set, mViewPortHandler, point[0], point[1], mRenderPaint);
                else {
                    float half = Utils.convertDpToPixel(set.getScatterShapeSize()) / 2f;
                    if (set.getScatterShape() == ScatterChart.ScatterShape.CIRCLE) c.drawCircle(point[0], point[1], half, mRenderPaint);
                    else c.drawRect(point[0] - half, point[1] - half, point[0] + half, point[1] + half, mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        ScatterData data = mChart.getScatterData();
        if (data == null) return;
        float[] point = new float[2];
        for (ScatterDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            Transformer transformer = mChart.getTransformer(set.getAxisDependency());
            ValueFormatter formatter = set.getValueFormatter();
            mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            // Only the first value colour is used for every label, whereas the library picks a
            // colour per entry.
            mValuePaint.setColor(set.getValueColors().get(0));
            float shapeSize = Utils.convertDpToPixel(set.getScatterShapeSize());
            int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                point[0] = e.getX();
                point[1] = e.getY() * mAnimator.getPhaseY();
                transformer.pointValuesToPixel(point);
                String text = formatter != null ? formatter.getFormattedValue(e.getY()) : String.valueOf(e.getY());
                c.drawText(text, point[0], point[1] - shapeSize, mValuePaint);
            }
        }
    }
}
