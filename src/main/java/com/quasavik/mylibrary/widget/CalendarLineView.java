/*
 * Draws a horizontal bar that maps a 24-hour day onto the view width, filling each ClockSegment's
 * span in its colour. setClockData replaces the list and redraws. onDraw finds the
 * earliest-starting and latest-ending segments and rounds their outer corners, so the run of
 * segments reads as one rounded bar.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class CalendarLineView
extends View
{
    public List clockData;
    public final Paint segmentPaint = new Paint(1);

    public CalendarLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.clockData == null || this.clockData.isEmpty()) return;

        float width = getWidth();
        float height = getHeight();
        // A 480 px view gives 20 px per hour, so start 6 with sweep 2 fills x from 120 to 160.
        float hourWidth = width / 24.0f;

        // first ends as the smallest start and last as the largest end, with ties kept on the
        // earlier entry. Because maxEnd starts at 0, segments ending at or before 0 never become
        // last.
        ClockSegment first = (ClockSegment) this.clockData.get(0);
        float maxEnd = 0.0f;
        ClockSegment last = null;
        for (ClockSegment segment : (List<ClockSegment>) this.clockData) {
            if (segment.start < first.start) {
                first = segment;
            }
            float end = segment.start + segment.sweep;
            if (end > maxEnd) {
                maxEnd = end;
                last = segment;
            }
        }

        for (ClockSegment segment : (List<ClockSegment>) this.clockData) {
            this.segmentPaint.setColor(segment.color);
            float start = segment.start;
            float startX = start * hourWidth;
            float endX = (start + segment.sweep) * hourWidth;
            if (segment == first && segment == last) {
                RectF rectF = new RectF(startX, 0.0f, endX, height);
                Path path = new Path();
                // The eight values are x/y radius pairs for the top-left, top-right, bottom-right
                // and bottom-left corners. A lone segment rounds all four, first rounds the left
                // pair and last rounds the right pair.
                path.addRoundRect(rectF, new float[]{60.0f, 60.0f, 60.0f, 60.0f, 60.0f, 60.0f, 60.0f, 60.0f}, Path.Direction.CW);
                canvas.drawPath(path, this.segmentPaint);
            } else if (segment == first) {
                RectF rectF2 = new RectF(startX, 0.0f, endX, height);
                Path path2 = new Path();
                path2.addRoundRect(rectF2, new float[]{60.0f, 60.0f, 0.0f, 0.0f, 0.0f, 0.0f, 60.0f, 60.0f}, Path.Direction.CW);
                canvas.drawPath(path2, this.segmentPaint);
            } else if (segment == last) {
                RectF rectF3 = new RectF(startX, 0.0f, endX, height);
                Path path3 = new Path();
                path3.addRoundRect(rectF3, new float[]{0.0f, 0.0f, 60.0f, 60.0f, 60.0f, 60.0f, 0.0f, 0.0f}, Path.Direction.CW);
                canvas.drawPath(path3, this.segmentPaint);
            } else {
                canvas.drawRect(startX, 0.0f, endX, height, this.segmentPaint);
            }
        }
    }

    public void setClockData(List<ClockSegment> list) {
        this.clockData = list;
        invalidate();
    }
}
