/*
 * Draws a half-ellipse gauge: a translucent track over the upper half of an ellipse centred on the
 * bottom edge, with a progress arc drawn from its left end. The ellipse reaches 10% of the width
 * past each side, and its vertical radius is arcHeightRatio of the view height. setProgress
 * rescales its input before storing it, and the setters update the paints and redraw.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DynamicArcProgressView extends View {
    public final Paint trackPaint;
    public final Paint progressPaint;
    public final RectF arcBounds;
    public final float horizontalInsetRatio = 0.1f;

    public float progress = 0f;
    public int trackColor = Color.argb(128, 200, 200, 200);
    public int progressColor = Color.BLUE;
    /**
     * Default stroke of 10dp, converted to pixels and cut to int.
     */
    public int strokeWidth = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10,
            getResources().getDisplayMetrics()
    );

    public float arcHeightRatio = 0.5f;

    public DynamicArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        updatePaints();
        arcBounds = new RectF();
    }

    public final void updatePaints() {
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Ellipse centred on the bottom edge; e.g. a 400x200 view with ratio 0.5 gives bounds
        // (-40, 100, 440, 300).
        final float arcHeight = getHeight() * arcHeightRatio;
        final float horizontalInset = getWidth() * horizontalInsetRatio;
        arcBounds.set(
                -horizontalInset,
                getHeight() - arcHeight,
                getWidth() + horizontalInset,
                getHeight() + arcHeight
        );
        // Starting at 180° (the left point) and sweeping 180° clockwise traces the upper half to
        // the right point.
        float startAngle = 180f;
        float sweepAngle = 180f;
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, trackPaint);

        // Stored progress 0..100 becomes 0..180 degrees of sweep.
        float progressSweep = (progress * 180f) / 100f;
        canvas.drawArc(arcBounds, startAngle, progressSweep, false, progressPaint);
    }

    public void setProgress(float progress) {
        // Maps 0..100 onto 12..88 of the half arc, then clamps to 0..100
        this.progress = progress * 0.76f + 12;
        // E.g. 0 stores 12 (21.6° sweep), 50 stores 50 (90°), 100 stores 88 (158.4°); -20 gives
        // -3.2 and clamps to 0, and 200 gives 164 and clamps to 100.
        if (this.progress < 0) this.progress = 0;
        if (this.progress > 100) this.progress = 100;
        invalidate();
    }

    public void setArcHeightRatio(float ratio) {
        // Kept between 0.1 and 1.0 of the view height.
        this.arcHeightRatio = Math.max(0.1f, Math.min(ratio, 1.0f));
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Does not call super, so the view background stays as it is; only the track takes this
        // colour's RGB at alpha 128, and the colour's own alpha is ignored.
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        this.trackColor = Color.argb(128, r, g, b);
        trackPaint.setColor(this.trackColor);
        invalidate();
    }


    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(this.progressColor);
        invalidate();
    }

    public void setStrokeWidthDp(float widthDpFloat) {
        // The fraction is dropped before conversion: 2.7 becomes 2dp.
        int widthDp = (int) widthDpFloat;
        this.strokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                widthDp,
                getResources().getDisplayMetrics()
        );
        updatePaints();
        invalidate();
    }
}
