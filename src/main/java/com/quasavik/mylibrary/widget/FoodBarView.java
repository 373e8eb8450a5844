/*
 * Draws a pill-shaped bar: a full-width rounded track in backPaint and then, when progress is
 * above zero, a rounded part of the same height from the left edge in progressPaint. Each setter
 * stores its value and calls invalidate, so onDraw repaints with it.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal rounded bar: a background track with a progress part from the left, 0f to 1f of the
 * width. Both colours are ARGB values.
 */
public class FoodBarView extends View {
    public final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public float progress;

    public FoodBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(0xFF2F80ED);
    }

    /**
     * Overrides View's own setter: the colour goes to the track paint and the view's real
     * background is left unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        backPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setColors(int backgroundColor, int progressColor) {
        backPaint.setColor(backgroundColor);
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public void setProgress(float progress) {
        // Values outside 0 to 1 are clamped, so 1.5f draws a full bar and -0.2f draws none.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height turns both ends into semicircles; a height of 20 gives
        // radius 10.
        float radius = getHeight() / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, backPaint);
        if (progress > 0f) {
            // bounds is reused from the track and only right is moved in; width 200 and progress
            // 0.3f give right 60.
            bounds.right = getWidth() * progress;
            canvas.drawRoundRect(bounds, radius, radius, progressPaint);
        }
    }
}
