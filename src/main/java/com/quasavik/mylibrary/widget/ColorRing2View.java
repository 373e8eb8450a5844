/*
 * Draws a ring of consecutive arcs, one per colour, each spanning its proportion of 360 degrees,
 * running clockwise from 3 o'clock. With no colours it draws one full ring in the background
 * colour. setData stores the two lists and triggers a redraw. onSizeChanged fits the arc bounds
 * inside the view, and onMeasure keeps the view square.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quasavik.mylibrary.R;

import java.util.List;

public class ColorRing2View extends View {


    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF ringBounds;
    public List colors;
    public List sweeps;
    // The fractions as MoodDetailFragment hands them over; onDraw takes them as the sweeps.
    public List proportions;

    public ColorRing2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(30f);

        ringBounds = new RectF();
    }

    /** One colour and one fraction of the circle per arc; the lists must match in size. */
    public void setData(List colors, List proportions) {
        // Only the sizes are compared; a null list throws NullPointerException from size() instead
        // of this exception.
        if (colors.size() != proportions.size()) {
            throw new IllegalArgumentException("Colors and proportions must be non-null and of the same size");
        }
        this.colors = colors;
        this.sweeps = this.proportions = proportions;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (proportions != null) {
            sweeps = proportions;
        }
        if (colors != null && !colors.isEmpty()) {
            float startAngle = 0;
            for (int i = 0; i < colors.size(); i++) {
                // Elements are unboxed through casts, so colors must hold Integer values and
                // sweeps Float values; proportions 0.25 and 0.75 give arcs from 0 to 90 and from
                // 90 to 360 degrees.
                ringPaint.setColor((int) colors.get(i));
                float sweepAngle = 360 * (float) sweeps.get(i);
                canvas.drawArc(ringBounds, startAngle, sweepAngle, false, ringPaint);
                startAngle += sweepAngle;
            }
        } else {
            ringPaint.setColor(getContext().getColor(R.color.color_bg_2));
            canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides take the smaller requested size, so the ring stays circular.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the bounds by half the 30 px stroke (15 px) so the stroke is not cut off at the
        // view edge.
        float strokeOffset = ringPaint.getStrokeWidth() / 2f;
        ringBounds.set(strokeOffset, strokeOffset, (float) w - strokeOffset, (float) h - strokeOffset);
    }
}
