/*
 * Draws a single wave-topped fill inside a rounded rectangle, rising from the bottom to the
 * progress fraction of the view's height. A progress of exactly 1 draws a solid rounded rectangle,
 * and a progress of 0 or less draws nothing. The fill colour is a raw ARGB value set directly or
 * through setProgressColor.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyProgressView2 extends View {

    public final Paint fillPaint = new Paint();
    public final Path wavePath;
    public final RectF bounds;

    public float progress; // 0f ~ 1f
    public final float waveAmplitude; // 波峰高度
    public final float waveLength;

    public MyProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF00BFFF);

        wavePath = new Path();
        bounds = new RectF();

        waveAmplitude = 20f;
        waveLength = 200f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = getWidth();
        float h = getHeight();

        bounds.set(0, 0, w, h);

        // ⭐ 圆角裁剪
        float radius = 15;

        wavePath.reset();
        // The clip is applied from wavePath before the path is reset and reused for the wave, so
        // the rounded corners still bound the fill.
        wavePath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(wavePath);

        canvas.drawColor(Color.TRANSPARENT);

        if (progress == 1f) {
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        } else if (progress > 0f) {

            // ⭐ 计算波浪路径（只画这一层）
            wavePath.reset();

            // ⚠️ 重点：从“完整高度”算起点，而不是 h - progress * contentHeight
            float startY = (1 - progress) * h;
            wavePath.moveTo(0, startY);

            // The loop runs while x <= w. For w = 300 it runs at x = 0 and 200, producing 400 px
            // of waves that reach past the right edge.
            for (float x = 0; x <= w; x += waveLength) {
                wavePath.rQuadTo(waveLength / 4, -waveAmplitude, waveLength / 2, 0);
                wavePath.rQuadTo(waveLength / 4, waveAmplitude, waveLength / 2, 0);
            }

            // 👉 关键：补满视图高度
            wavePath.lineTo(w, h);
            wavePath.lineTo(0, h);
            wavePath.close();

            canvas.translate(0, 0);
            canvas.drawPath(wavePath, fillPaint);
        }
    }

    public void setProgress(float progress) {
        // The value is not clamped. A progress above 1 skips the solid branch and starts the wave
        // above the top edge, where the clip cuts it off.
        this.progress = progress;
        invalidate();
    }
    /**
     * The colour is an ARGB int, not a resource id.
     */
    public void setProgressColor(int progressColor) {
        fillPaint.setColor(progressColor);
        invalidate();
    }
}
