/*
 * Draws a ring divided into arcs sized by counts. setTypeCountMap turns a map of colour strings to
 * counts into parallel colour and sweep lists, and onDraw lays the arcs end to end clockwise from
 * 3 o'clock. Null or empty input becomes a single full ring in the background colour.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.Map;

public class ColorRing3View extends View {

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ringBounds;
    /**
     * Parallel to sweeps: entry i of each describes one arc, and both lists are cleared and
     * rebuilt together on every setTypeCountMap call.
     */
    public final ArrayList colors;
    public final ArrayList sweeps;
    public ColorRing3View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12f);
        ringBounds = new RectF();
        colors = new ArrayList<>();
        sweeps = new ArrayList<>();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors != null && !colors.isEmpty()) {
            float startAngle = 0;
            for (int i = 0; i < colors.size(); i++) {
                ringPaint.setColor((int) colors.get(i));
                // Sweeps are stored in degrees, so no scaling is applied here.
                float sweepAngle = (float) sweeps.get(i);
                canvas.drawArc(ringBounds, startAngle, sweepAngle, false, ringPaint);
                startAngle += sweepAngle;
            }
        } else {
            ringPaint.setColor(getContext().getColor(R.color.color_bg_2));
            canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the 12 px stroke (6 px) keeps the ring inside the view.
        float strokeOffset = ringPaint.getStrokeWidth() / 2f;
        ringBounds.set(strokeOffset, strokeOffset, (float) w - strokeOffset, (float) h - strokeOffset);
    }

    public void setTypeCountMap(Map<String, Integer> typeCountMap) {
        colors.clear();
        sweeps.clear();
        if (typeCountMap == null || typeCountMap.isEmpty()) {
            colors.add(getContext().getColor(R.color.color_bg_2));
            sweeps.add(360f);
            invalidate();
            return;
        }
        int total = 0;
        // Counts are summed first so that each sweep is its share of 360: counts 1 and 3 give 90
        // and 270 degrees, in the map's iteration order.
        for (int count : typeCountMap.values()) total += count;
        for (Map.Entry<String, Integer> entry : typeCountMap.entrySet()) {
            // Keys go through Color.parseColor, which throws IllegalArgumentException for a string
            // it cannot parse.
            colors.add(Color.parseColor(entry.getKey()));
            float sweep = 360f * entry.getValue() / total;
            sweeps.add(sweep);
        }
        invalidate();
    }
}
