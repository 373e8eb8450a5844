/*
 * Adds a text label under each bar entry, on top of the normal combined chart. After the base
 * chart draws, each bar data set with values enabled has every entry's formatted y value drawn
 * beneath the pixel row of that set's axis zero line, centred on the entry's x position. One
 * shared paint is reset per data set to that set's value text size and first value colour.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class TrendCombinedChart extends CombinedChart {
    /**
     * Shared by every data set in onDraw, which resets its size and colour before each set's
     * labels are drawn.
     */
    public final Paint textPaint;

    public TrendCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDrawValueAboveBar(true);
        setHighlightFullBarEnabled(false);
        setDrawBarShadow(false);

        // 初始化画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Centre alignment makes the x passed to drawText the label's midpoint, so each label sits
        // centred on its entry.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The base chart is drawn first so the labels land on top of bars and axes.
        super.onDraw(canvas);

        if (getBarData() != null) {
            List dataSets = getBarData().getDataSets();
            // Reused x,y pair that the transformer overwrites in place with pixel coordinates.
            float[] buffers = new float[2];

            for (Object item : dataSets) {
                BarDataSet ds = (BarDataSet) item;
                if (!ds.isDrawValuesEnabled()) continue; // 是否显示数值
                List entries = ds.getValues();
                if (entries.size() == 0) continue;

                textPaint.setTextSize(ds.getValueTextSize());
                // Every label in a data set takes the first value colour as its color.
                textPaint.setColor(ds.getValueColors().get(0));

                // A 5dp gap below the zero line, converted to pixels.
                float offset = Utils.convertDpToPixel(5.0F);

                for (int j = 0; j < entries.size(); j++) {
                    BarEntry e = ds.getEntryForIndex(j);
                    if (e == null) continue;

                    float x = e.getY();
                    buffers[0] = e.getX();
                    // A y of 0 makes the transform return the pixel row of the zero line, so every
                    // label sits at the same height whatever the bar's value.
                    buffers[1] = 0f;

                    // 转成屏幕坐标
                    getTransformer(ds.getAxisDependency()).pointValuesToPixel(buffers);
                    float posX = buffers[0];
                    // drawText takes the baseline, so the gap plus the text size puts the glyph
                    // top roughly the gap below the line: a zero line at 400px, a 10px gap and
                    // 24px text give a baseline at 434.
                    float posY = buffers[1] + offset + ds.getValueTextSize(); // Y 方向偏移 + 字号

                    ValueFormatter formatter = ds.getValueFormatter();
                    getViewPortHandler();
                    // The label text comes from the entry's y, while the position comes from its x.
                    String text = formatter.getFormattedValue(x);
                    // Entries whose formatter returns null or empty text get no label.
                    if (text == null || text.isEmpty()) continue;

                    canvas.drawText(text, posX, posY, textPaint);
                }
            }
        }
    }
}
