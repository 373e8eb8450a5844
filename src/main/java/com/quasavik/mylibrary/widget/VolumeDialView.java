/*
 * A circular dial drawn as a 260° arc that runs clockwise from 140° (angles measured clockwise
 * from 3 o'clock, as the canvas uses them), with ticks, a gradient glow and progress arc, and a
 * knob whose ring colour follows the gradient. The value lives in a float between 0 and maxValue.
 * Dragging sets it through updateValueFromTouch, which gives a haptic tick and tells the listener
 * fromUser true. setValueAnimated sets it from code: animated moves never call the listener, while
 * instant ones call it with false. onSizeChanged builds the size-dependent shaders and onDraw
 * works out the rest of the geometry from the view size each frame.
 */
package com.quasavik.mylibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.quasavik.mylibrary.R;

public class VolumeDialView extends View {

    /**
     * Colour stops in order from the arc's start (0) to its end (maxValue). onSizeChanged spreads
     * them over the 260° sweep, and onDraw blends neighbouring stops for the knob ring.
     */
    public static final int[] GRADIENT_COLORS = {
            Color.parseColor("#7B61FF"),
            Color.parseColor("#3B82F6"),
            Color.parseColor("#22D3EE"),
            Color.parseColor("#34C759"),
            Color.parseColor("#FACC15"),
            Color.parseColor("#FB923C"),
            Color.parseColor("#FF3B30")
    };

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF arcRect = new RectF();

    /**
     * Sizes are in pixels from dp values: at density 2, strokeWidth is 24, knobRadius 22 and
     * arcInset 34, where arcInset is the knob radius plus 6dp so the knob stays inside the view.
     */
    public final float strokeWidth;
    public final float knobRadius;

    public final float arcInset;

    /**
     * Kept as a float so animation frames can pass through fractional values; getValue and the
     * listener see it rounded.
     */
    public float currentValue = 0f;
    public int maxValue = 100;
    /**
     * Makes applyTheme read the resource colours only once.
     */
    public boolean themeApplied = false;

    /**
     * Holds at most one running animation; each new setValueAnimated call or touch-down cancels
     * it.
     */
    public ValueAnimator valueAnimator;

    public OnVolumeChangeListener volumeListener;

    public VolumeDialView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 12f * density;
        knobRadius = 11f * density;
        arcInset = knobRadius + 6f * density;

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(strokeWidth + 10f * density);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);

        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(Color.WHITE);

        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(3f * density);

        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(0x33000000);

        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2f * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Called from both onSizeChanged and onDraw, so the track and tick colours are set before the
     * first frame whichever runs first.
     */
    public final void applyTheme() {
        if (themeApplied) return;
        themeApplied = true;
        trackPaint.setColor(getContext().getColor(R.color.color_bg_2));
        tickPaint.setColor(getContext().getColor(R.color.color_bg_2));
    }

    public final void notifyListener(boolean fromUser) {
        OnVolumeChangeListener l = volumeListener;
        if (l != null) {
            // The listener receives a whole number, so 42.6 is reported as 43.
            int value = Math.round(currentValue);
            l.onVolumeChanged(value, fromUser);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyTheme();

        float cx = w / 2f;
        float cy = h / 2f;

        int n = GRADIENT_COLORS.length;
        // One stop more than the palette, so the sweep can be closed at position 1 with the first
        // colour.
        int[] sweepColors = new int[n + 1];
        int[] glowColors = new int[n + 1];
        float[] positions = new float[n + 1];
        for (int i = 0; i < n; i++) {
            sweepColors[i] = GRADIENT_COLORS[i];
            int c = GRADIENT_COLORS[i];
            // Same hues as the progress stops at alpha 45 of 255, giving a faint halo under the
            // progress arc.
            glowColors[i] = Color.argb(45, Color.red(c), Color.green(c), Color.blue(c));
            // With 7 colours the stops fall every 260/360/6 of the circle (43.3°), and the last
            // lands at 260/360 ≈ 0.722. The red-to-first-colour stretch up to position 1 lies in
            // the 100° gap where no arc is drawn.
            positions[i] = 260f / 360f * i / (n - 1);
        }
        sweepColors[n] = GRADIENT_COLORS[0];
        glowColors[n] = Color.argb(45, Color.red(GRADIENT_COLORS[0]),
                Color.green(GRADIENT_COLORS[0]), Color.blue(GRADIENT_COLORS[0]));
        positions[n] = 1f;

        Matrix matrix = new Matrix();
        // A SweepGradient starts at 0° (3 o'clock). Rotating it 140° about the centre lines
        // position 0 up with the arc's start angle.
        matrix.setRotate(140f, cx, cy);

        SweepGradient progressGradient = new SweepGradient(cx, cy, sweepColors, positions);
        progressGradient.setLocalMatrix(matrix);
        progressPaint.setShader(progressGradient);

        SweepGradient glowGradient = new SweepGradient(cx, cy, glowColors, positions);
        glowGradient.setLocalMatrix(matrix);
        glowPaint.setShader(glowGradient);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        applyTheme();

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        // Half the shorter side, minus the inset, minus half the stroke so the stroke's outer edge
        // stays inside. A 200×300px view at density 2 gives 100 − 34 − 12 = 54.
        float radius = Math.min(getWidth(), getHeight()) / 2f - arcInset;

        radius -= strokeWidth / 2f;

        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Ticks begin 4dp outside the outer edge of the track stroke.
        float tickInner = radius + strokeWidth / 2f + 4f * density;
        // Eleven ticks every 26°, from 140° round to 400° (that is, 40°). Ticks t = 0, 5 and 10
        // are 8dp long and the rest 4dp.
        for (int t = 0; t <= 10; t++) {
            double rad = Math.toRadians(140 + 260f * t / 10f);
            float tickLen = (t % 5 == 0) ? 8f * density : 4f * density;
            float cosA = (float) Math.cos(rad);
            float sinA = (float) Math.sin(rad);
            canvas.drawLine(
                    cx + cosA * tickInner, cy + sinA * tickInner,
                    cx + cosA * (tickInner + tickLen), cy + sinA * (tickInner + tickLen),
                    tickPaint);
        }

        canvas.drawArc(arcRect, 140f, 260f, false, trackPaint);

        // Sweep is proportional to the value: 50 of 100 gives 130°. At 0 only the track is drawn.
        float sweepAngle = 260f * currentValue / maxValue;
        if (sweepAngle > 0) {
            canvas.drawArc(arcRect, 140f, sweepAngle, false, glowPaint);
            canvas.drawArc(arcRect, 140f, sweepAngle, false, progressPaint);
        }

        // The knob sits on the arc's centre line at the end of the progress. For 50 of 100 the
        // angle is 270°, which is straight up with y pointing down.
        double angleRad = Math.toRadians(140f + sweepAngle);
        float knobX = cx + (float) Math.cos(angleRad) * radius;
        float knobY = cy + (float) Math.sin(angleRad) * radius;
        // The shadow is the same circle 2dp lower, drawn first so only its lower edge shows past
        // the white knob.
        canvas.drawCircle(knobX, knobY + 2f * density, knobRadius, shadowPaint);
        canvas.drawCircle(knobX, knobY, knobRadius, knobPaint);
        float fraction = Math.max(0f, Math.min(1f, currentValue / (float) maxValue));
        // Maps the value onto the 6 gaps between stops. At 50 of 100, 0.5 × 6 = 3.0 gives idx 3
        // and t 0, the fourth colour exactly. At 60 of 100, 3.6 gives idx 3 and t 0.6, a blend 60%
        // of the way to the fifth.
        float gradientPos = fraction * (GRADIENT_COLORS.length - 1);
        int idx = (int) gradientPos;
        int indicatorColor;
        // idx reaches 6 only at full value, where idx + 1 would run past the array, so the last
        // colour is used directly.
        if (idx >= GRADIENT_COLORS.length - 1) {
            indicatorColor = GRADIENT_COLORS[GRADIENT_COLORS.length - 1];
        } else {
            float t = gradientPos - idx;
            int ca = GRADIENT_COLORS[idx];
            int cb = GRADIENT_COLORS[idx + 1];
            indicatorColor = Color.rgb(
                    (int) (Color.red(ca) + (Color.red(cb) - Color.red(ca)) * t),
                    (int) (Color.green(ca) + (Color.green(cb) - Color.green(ca)) * t),
                    (int) (Color.blue(ca) + (Color.blue(cb) - Color.blue(ca)) * t));
        }
        indicatorPaint.setColor(indicatorColor);
        // The indicator paint is a stroke, so this draws a coloured ring over the white fill.
        canvas.drawCircle(knobX, knobY, knobRadius, indicatorPaint);
    }

    /**
     * Clamps to 0..maxValue and cancels any running animation whether or not the new change
     * animates.
     */
    public final void setValueAnimated(int value, boolean animate) {
        value = Math.max(0, Math.min(maxValue, value));
        if (valueAnimator != null) valueAnimator.cancel();
        if (animate) {
            float start = currentValue;
            float end = value;
            valueAnimator = ValueAnimator.ofFloat(start, end);

            // 350ms plus 30ms per unit of distance, capped at 1000ms: 0 to 20 takes 950ms, and 0
            // to 30 (1250ms) is cut to 1000.
            long duration = 350 + (long) (Math.abs(end - start) * 30f);
            valueAnimator.setDuration(Math.min(duration, 1000));
            valueAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
            valueAnimator.addUpdateListener(animation -> {
                // Each frame stores the animated value and redraws; no listener call is made here.
                currentValue = (float) animation.getAnimatedValue();
                invalidate();
            });
            valueAnimator.start();
        } else {
            currentValue = value;
            invalidate();
            notifyListener(false);
        }
    }

    /** Shows a volume set elsewhere (0 to maxValue): the dial moves there without telling the listener. */
    public final void setVolume(int value) {
        setValueAnimated(value, true);
    }

    public final void updateValueFromTouch(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // atan2 returns −180..180°. With screen y pointing down, clockwise angles are positive, as
        // they are in drawArc.
        double degrees = Math.toDegrees(Math.atan2(y - cy, x - cx));
        // Shifts so the arc start reads 0, and adding 360 before % keeps the result in 0..360. A
        // touch straight up gives (−90 − 140 + 360) % 360 = 130, the middle of the arc, which is
        // 50 of 100.
        float angle = (float) ((degrees - 140.0 + 360.0) % 360.0);

        int v;
        // A touch in the 100° gap snaps to the nearer end. At 280° it is 20 from the end and 80
        // from the start, so it goes to max. At 340° it is 80 and 20, so it goes to 0.
        if (angle > 260f) {
            if (angle - 260f < 360f - angle) {
                v = maxValue;
            } else {
                v = 0;
            }
        } else {
            v = Math.round((angle / 260f) * maxValue);
        }
        v = Math.max(0, Math.min(maxValue, v));

        // Acts only when the rounded value changes, so the haptic tick and listener fire once per
        // step, not on every move event.
        if (v != Math.round(currentValue)) {
            currentValue = v;
            invalidate();
            performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
            notifyListener(true);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running animation so it cannot overwrite the value the finger sets.
                if (valueAnimator != null) valueAnimator.cancel();
                // Keeps a scrolling parent from taking the gesture while the dial is dragged. It
                // is released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateValueFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateValueFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }


    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.volumeListener = listener;
    }

    public void setMaxValue(int max) {
        // A floor of 1 keeps the division by maxValue in onDraw from being by zero. The current
        // value is clamped to the new range without calling the listener.
        this.maxValue = Math.max(1, max);
        if (currentValue > maxValue) currentValue = maxValue;
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getValue() {
        return Math.round(currentValue);
    }
}
