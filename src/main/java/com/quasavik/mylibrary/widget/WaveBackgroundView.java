/*
 * Fills the lower part of the view with two moving, semi-transparent sine waves whose level
 * follows waterRatio. setWaveActive, attaching, detaching and visibility changes decide whether
 * one repeating animator runs; it runs only while the view is active, attached and visible. The
 * animator's phase drives onDraw, which draws a slower back wave at 40% alpha and a faster front
 * wave at 80% alpha of the same base color.
 */
package com.quasavik.mylibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quasavik.mylibrary.R;

import androidx.core.content.ContextCompat;

public class WaveBackgroundView extends View {


    /**
     * Zero, used as the lower bound in the onDraw checks.
     */
    public static final int DEFAULT_VALUE = 0;

    public final Paint backWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint frontWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path wavePath = new Path();

    /**
     * Current wave offset in radians, from 0 to 2π, set by the animator.
     */
    public float phase;

    /**
     * Fill level from 0 (empty) to 1 (full), clamped by setWaterRatio.
     */
    public float waterRatio;

    public ValueAnimator waveAnimator;

    public boolean waveActive;


    public WaveBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int base = ContextCompat.getColor(context, R.color.color_blue);

        backWavePaint.setStyle(Paint.Style.FILL);
        backWavePaint.setColor(withAlpha(0.40f, base));

        frontWavePaint.setStyle(Paint.Style.FILL);
        frontWavePaint.setColor(withAlpha(0.80f, base));
    }

    // Runs the wave animation only while active, attached and visible.
    public final void updateAnimation() {
        if (waveActive && isAttachedToWindow() && getVisibility() == VISIBLE) {
            if (waveAnimator == null) {
                // One full sine period every 4.2 seconds with a linear interpolator gives a steady
                // drift; the animator is created once and reused after that.
                waveAnimator = ValueAnimator.ofFloat(0f, (float) (Math.PI * 2));

                waveAnimator.setDuration(4200);

                waveAnimator.setRepeatCount(ValueAnimator.INFINITE);

                waveAnimator.setInterpolator(new LinearInterpolator());

                waveAnimator.addUpdateListener(
                        animation -> {
                            phase = (float) animation.getAnimatedValue();
                            invalidate();
                        });
            }
            if (!waveAnimator.isStarted()) {
                waveAnimator.start();
            }
        } else if (waveAnimator != null && waveAnimator.isStarted()) {
            waveAnimator.cancel();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancelling keeps waveAnimator, so the next attach can restart the same animator.
        if (waveAnimator != null && waveAnimator.isStarted()) {
            waveAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn while the waves are inactive or there is no water.
        if (!waveActive || waterRatio <= DEFAULT_VALUE) {
            return;
        }

        float width = getWidth();
        float height = getHeight();
        if (width <= DEFAULT_VALUE || height <= DEFAULT_VALUE) {
            return;
        }

        float density = getResources().getDisplayMetrics().density;

        // Example: a height of 400px and ratio 0.25 give centerY 300px; each wave's center is then
        // lowered by its own amplitude, so its crests reach that level.
        float centerY = height * (1f - waterRatio);
        float amplitudeBack  = 10f * density;
        float centerYBack = centerY + amplitudeBack ;

        float amplitudeFront  = 7f * density;
        float centerYFront = centerY + amplitudeFront;

        float phaseBack = phase;
        // The front wave moves twice as fast in the opposite direction, offset by 1.3 radians, so
        // the two layers do not move together.
        float phaseFront = phase * -2f + 1.3f;

        drawWave(canvas, width, height, centerYBack, amplitudeBack, width * 1.1f, phaseBack, backWavePaint);
        drawWave(canvas, width, height, centerYFront, amplitudeFront, width * 0.7f, phaseFront, frontWavePaint);
    }


    public final void drawWave(
            Canvas canvas,
            float width,
            float height,
            float centerY,
            float amplitude,
            float wavelength,
            float phase,
            Paint paint) {

        wavePath.reset();
        // Starting at the bottom-left corner makes the closed path fill everything below the
        // curve.
        wavePath.moveTo(0f, height);

        // Samples every width / 120 pixels but at least every 4px; a width of 1080px gives 9px
        // steps.
        float step = Math.max(4f, width / 120f);

        for (float x = 0f; x <= width; x += step) {
            float y = centerY + amplitude * (float) Math.sin((x / wavelength) * Math.PI * 2f + phase);
            wavePath.lineTo(x, y);
        }

        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }

    public void setWaterRatio(float waterRatio) {
        this.waterRatio = Math.max(0f, Math.min(1f, waterRatio));
        invalidate();
    }

    public void setWaveActive(boolean active) {
        if (this.waveActive == active) return;
        this.waveActive = active;
        updateAnimation();
        invalidate();
    }

    /**
     * Keeps the color's RGB and replaces its alpha with alpha clamped to 0..1 and scaled to
     * 0..255, so 0.40 gives 102.
     */
    public static int withAlpha(float alpha, int color) {
        float a = Math.max(0f, Math.min(1f, alpha));
        int alphaInt = Math.round(a * 255f);
        return Color.argb(
                alphaInt,
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }
}
