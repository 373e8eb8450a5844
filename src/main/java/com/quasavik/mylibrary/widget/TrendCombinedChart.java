package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Combined chart that draws a label for each bar entry on top of the base chart, with one shared
 * paint.
 */
public class TrendCombinedChart extends b5.f_2 {
    public final Paint textPaint;

    public TrendCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.z0 = true;
        this.A0 = false;
        this.B0 = false;

        // 初始化画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The labels are drawn after super.onDraw so they sit over the bars.
        super.onDraw(canvas);

        if (getBarData() != null) {
            List dataSets = getBarData().i;
            float[] buffers = new float[2];

            for (Object item : dataSets) {
                d5.j_2 ds = (d5.b_2) item;
                if (!ds.j) continue; // 是否显示数值
                List entries = ds.o;
                if (entries.size() == 0) continue;

                textPaint.setTextSize(ds.m);
                // Every label in a data set takes the first entry of ds.b as its color.
                textPaint.setColor((Integer) ds.b.get(0));

                float offset = m5.j_2.c(5.0F);

                for (int j = 0; j < entries.size(); j++) {
                    BarEntry e = (BarEntry) ds.g(j);
                    if (e == null) continue;

                    float x = e.a;
                    buffers[0] = e.c;
                    buffers[1] = 0f;

                    // 转成屏幕坐标
                    p(ds.d).k(buffers);
                    float posX = buffers[0];
                    // drawText takes a baseline, so the text size is added to push the whole glyph
                    // below the point.
                    float posY = buffers[1] + offset + ds.m; // Y 方向偏移 + 字号

                    e5.c_2 formatter = ds.j();
                    getViewPortHandler();
                    // The label text comes from e.a, while the position comes from e.c.
                    String text = formatter.b(x);
                    // Entries whose formatter returns no text get no label.
                    if (text == null || text.isEmpty()) continue;

                    canvas.drawText(text, posX, posY, textPaint);
                }
            }
        }
    }
}
