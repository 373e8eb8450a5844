/*
 * Draws a ring split into equal arcs, one per colour in the list passed to setColors, clockwise
 * from 3 o'clock. Without colours it shows a full ring in the background colour. The bounds are
 * inset by half the stroke on each size change.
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

public class ColorRingView extends View {

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF ringBounds;
    public List colors;

    public ColorRingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 设置环的样式
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(16f); // 环的宽度

        ringBounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors != null && !colors.isEmpty()) {
            // Each colour gets the same share: three colours give 120-degree arcs starting at 0,
            // 120 and 240 degrees.
            float angle = 360f / colors.size();
            float startAngle = 0;
            for (Object o : colors) {
                // Elements must be Integer, or this cast throws ClassCastException.
                int color = (Integer) o;
                // 绘制环的每个颜色部分
                ringPaint.setColor(color);
                canvas.drawArc(ringBounds, startAngle, angle, false, ringPaint);
                startAngle += angle;
            }
        } else {
            ringPaint.setColor(getContext().getColor(R.color.color_bg_2));
            canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float strokeOffset = ringPaint.getStrokeWidth() / 2f;
        ringBounds.set(strokeOffset, strokeOffset,
                (float) w - strokeOffset,
                (float) h - strokeOffset);
    }

    public void setColors(List<Integer> colors) {
        // The caller's list is kept as is, so later changes to it show up on the next draw.
        this.colors = colors;
        invalidate();
    }
}
