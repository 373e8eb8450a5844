/*
 * Draws a half-circle gauge whose circle is centered on the bottom edge: a 180° track, a gradient
 * arc that covers the progress fraction of it from the left end clockwise, and a white knob at the
 * arc's tip. onMeasure chooses a height from the width so the half circle fits, onSizeChanged
 * places the circle, and setProgress clamps the fraction and redraws.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MonthBillArcProgressView extends View {

    public static final int[] GRADIENT_COLORS = new int[]{
            0xFFFF4D4D,
            0xFFFF9F43,
            0xFFFFE66D,
            0xFF57E389,
            0xFF40C4FF,
            0xFF5B8CFF,
            0xFFB388FF
    };

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();

    public float progress = 0f;
    /**
     * Every inset starts at half the stroke width, because a stroke is centered on its path; the
     * extra 6 dp or 1 dp is margin, smallest at the bottom, which only the round stroke ends
     * reach.
     */
    public final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, getResources().getDisplayMetrics());
    public final float horizontalInset = strokeWidth / 2f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
    public final float topInset = strokeWidth / 2f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
    public final float bottomInset = strokeWidth / 2f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());

    public MonthBillArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x6698A0AD);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);

        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(Color.WHITE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        float usableWidth = Math.max(0f, width - getPaddingLeft() - getPaddingRight() - horizontalInset * 2f);
        float radius = usableWidth / 2f;
        // Height needs only the radius plus insets, as just the upper half is drawn. At density 2
        // (stroke 30 px, side inset 27 px), a 300 px wide view without padding gets radius (300 -
        // 54) / 2 = 123 and height ceil(27 + 123 + 17) = 167.
        int desiredHeight = (int) Math.ceil(getPaddingTop() + topInset + radius + getPaddingBottom() + bottomInset);
        int height = Math.max(getSuggestedMinimumHeight(), desiredHeight);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact parent height wins even when it is smaller than the half circle needs; AT_MOST
        // can only shrink the desired height.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float usableWidth = Math.max(0f, w - getPaddingLeft() - getPaddingRight() - horizontalInset * 2f);
        float radius = usableWidth / 2f;
        float centerX = getPaddingLeft() + horizontalInset + radius;
        // arcRect is the full circle's square and only its top half is stroked; a view shorter
        // than radius plus insets lets the arc run above its top edge.
        float centerY = h - getPaddingBottom() - bottomInset;
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped: 1.3 draws a full arc, and -0.2 an empty one with the
        // knob at the left end.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until onSizeChanged has given arcRect a positive size, e.g. not when
        // padding and insets use up the whole width.
        if (arcRect.width() <= 0f || arcRect.height() <= 0f) {
            return;
        }

        float sweep = 180f;
        // drawArc measures angles clockwise from 3 o'clock, so 180° starts at the left end and a
        // 180° sweep passes over the top to the right end.
        canvas.drawArc(arcRect, 180f, sweep, false, trackPaint);

        float swept = sweep * progress;
        if (swept > 0f) {
            // 渐变在扫描角上所占的比例（从 0.5 即 180° 处开始）
            float spread = Math.max((Math.max(swept, 1f) + 180f) / 360f - 0.5f, 0.001f);
            // For swept of at least 1, spread equals swept / 360: progress 0.5 gives swept 90 and
            // spread 0.25, so the seven colors sit at 0.5, 0.542, … 0.75 and span only the drawn
            // arc. The extra stops at 0 and 1 hold the end colors flat outside that range.
            int[] shifted = new int[GRADIENT_COLORS.length + 2];
            float[] positions = new float[GRADIENT_COLORS.length + 2];
            shifted[0] = GRADIENT_COLORS[0];
            positions[0] = 0f;
            for (int i = 0; i < GRADIENT_COLORS.length; i++) {
                shifted[i + 1] = GRADIENT_COLORS[i];
                positions[i + 1] = (float) i / (GRADIENT_COLORS.length - 1) * spread + 0.5f;
            }
            shifted[shifted.length - 1] = GRADIENT_COLORS[GRADIENT_COLORS.length - 1];
            positions[positions.length - 1] = 1f;

            SweepGradient gradient = new SweepGradient(arcRect.centerX(), arcRect.centerY(), shifted, positions);
            progressPaint.setShader(gradient);
            canvas.drawArc(arcRect, 180f, swept, false, progressPaint);
        }

        // The knob follows the arc's end angle: progress 0 gives 180°, the left end at (centerX -
        // r, centerY), and progress 1 gives 360°, the right end. Since y grows downward, sin is
        // negative between them and lifts the knob above the center.
        float sweepAngle = 180f + swept;
        float radiusX = arcRect.width() / 2f;
        float radiusY = arcRect.height() / 2f;
        float knobX = radiusX * (float) Math.cos(Math.toRadians(sweepAngle)) + arcRect.centerX();
        float knobY = radiusY * (float) Math.sin(Math.toRadians(sweepAngle)) + arcRect.centerY();
        // A radius of 0.42 stroke widths keeps the knob inside the stroke.
        canvas.drawCircle(knobX, knobY, strokeWidth * 0.42f, knobPaint);
    }
}
