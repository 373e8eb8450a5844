/*
 * Draws a circular progress ring: a full background circle plus a progress arc that starts at the
 * top and sweeps clockwise in proportion to a 0-100 value. The stroke width comes from a styled
 * attribute or from setStrokeWidth, and the arc rectangle is inset by half of it. setProgress
 * either applies the value at once or starts a ValueAnimator from the current progress toward it,
 * with a ViewAnimatorUpdater attached as its update listener.
 */
package com.quasavik.mylibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.attrs.AttrIds;
import com.quasavik.mylibrary.R;

public class CircleProgressView extends View {

    public final Paint backgroundPaint;
    public final Paint progressPaint;
    public final RectF arcBounds;

    /**
     * progress is the value onDraw renders; targetProgress is the last value passed to
     * setProgress.
     */
    public float progress = 0f;
    public float targetProgress = 0f;

    public float strokeWidth = 20f;
    /**
     * Half the stroke width, used to inset arcBounds so that the stroke, which is centered on the
     * path, stays inside the view.
     */
    public float radius = 10f;

    public ValueAnimator progressAnimator;
    public boolean animated = true;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, AttrIds.attrs2130969836);
            // Index 0 of the styled attribute array supplies the stroke width, defaulting to 20px,
            // and the radius is recomputed from it.
            strokeWidth = ta.getDimension(0,strokeWidth);
            radius = strokeWidth/2f;
            ta.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(getContext().getColor(R.color.color_bg_2));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(getContext().getColor(R.color.color_green));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        arcBounds = new RectF();
    }

    /**
     * Example: a 200px square with a 20px stroke gets bounds from 10 to 190 on both axes, so the
     * stroke's outer edge meets the view's edge.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // arcBounds is computed here and in setStrokeWidth, from the radius current at that point.
        arcBounds.set(radius, radius, w - radius, h - radius);
    }

    /**
     * Produces a square as wide as the width spec.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getMode(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(arcBounds, backgroundPaint);

        // Example: a progress of 50 sweeps 180 degrees; at 100 or more the full oval is drawn
        // instead of an arc.
        float sweepAngle = (progress / 100f) * 360f;
        if (sweepAngle < 360f) {
            canvas.drawArc(arcBounds, -90f, sweepAngle, false, progressPaint);
        } else {
            canvas.drawOval(arcBounds, progressPaint);
        }
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        this.radius = width / 2f;
        backgroundPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        // Before layout the width and height are 0; onSizeChanged sets the bounds again once the
        // size is known.
        arcBounds.set(radius, radius, getWidth() - radius, getHeight() - radius);
        invalidate();
    }

    public void setProgress(float p) {
        targetProgress = p;
        if (animated) {
            // Any running animation is cancelled so only one drives the ring, and the new one
            // starts from the current progress, so a change mid-animation continues from the value
            // on screen.
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            progressAnimator = ValueAnimator.ofFloat(progress, targetProgress);
            // Every animation takes 1200ms at constant speed, whatever the distance.
            progressAnimator.setDuration(1200);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ViewAnimatorUpdater(this,1));
            progressAnimator.start();
        } else {
            // Without animation the value is applied and redrawn at once.
            progress = p; invalidate();
        }
    }
}
