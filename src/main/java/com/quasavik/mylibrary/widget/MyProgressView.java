/*
 * Draws a circular liquid-level indicator. The canvas is clipped to a circle inscribed in the
 * view, and the circle is filled up to the progress fraction by two horizontally offset wave
 * layers, a back layer and a front fill. setProgress clamps the value and redraws, and setColors
 * takes colour resource ids. onMeasure makes the view a square of the given width, so the circle
 * fills it.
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

import com.quasavik.mylibrary.R;

public class MyProgressView extends View {

    public final Paint fillPaint = new Paint();
    public final Paint backPaint;

    public final Path clipPath;
    public final Path wavePath;
    public final RectF bounds;

    /**
     * progress is kept in 0..1 by setProgress.
     */
    public float progress; // 0f ~ 1f
    public float waveAmplitude; // 波峰高度
    public float waveLength;
    /**
     * These offsets shift each layer to the left. Their different values, 0 and 50, put the back
     * layer's waves out of phase with the front layer's.
     */
    public float fillOffset;
    public float backOffset;

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getContext().getColor(R.color.color_blue));

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor( getContext().getColor(R.color.color_blue_70));

        clipPath = new Path();
        wavePath = new Path();
        bounds = new RectF();

        waveAmplitude = 20f;
        waveLength = 200f;

        fillOffset = 0f;
        backOffset = 50f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = getWidth();
        float h = getHeight();

        bounds.set(0, 0, w, h);

        // ⭐ 用 clipPath 做圆形裁剪
        clipPath.reset();
        // The radius w/2 assumes a square view, which onMeasure enforces.
        clipPath.addCircle(w / 2, h / 2, w / 2, Path.Direction.CW);
        canvas.clipPath(clipPath);

        canvas.drawColor(Color.TRANSPARENT);


        // Full progress draws a solid circle with no wave; a progress of 0 leaves the view empty.
        if (progress == 1f) {
            canvas.drawCircle(w / 2, h / 2, w / 2, fillPaint);
        } else if (progress > 0f) {
            // 背景层
            drawWave(canvas, w, h, backPaint, wavePath, backOffset);
            // 填充层
            drawWave(canvas, w, h, fillPaint, clipPath, fillOffset);
        }
    }

    /**
     * clipPath can be passed in as the front layer's path because the canvas clip was already
     * applied from it, and resetting the Path does not undo that clip.
     */
    public final void drawWave(Canvas canvas, float w, float h, Paint paint, Path path, float phaseOffset) {
        path.reset();
        // Example: progress 0.3 with h = 200 puts the wave's baseline at y 140, leaving the bottom
        // 60 px filled.
        float startY = (1 - progress) * h;
        path.moveTo(0, startY);
        // The loop builds waves past w + waveLength, so shifting left by phaseOffset still covers
        // the full width. For w = 300 it runs for x = 0, 200 and 400, giving 600 px of waves.
        for (float x = 0; x <= w + waveLength; x += waveLength) {
            // Each iteration draws a crest rising by waveAmplitude over half a wavelength, then a
            // matching trough.
            path.rQuadTo(waveLength / 4, -waveAmplitude, waveLength / 2, 0);
            path.rQuadTo(waveLength / 4, waveAmplitude, waveLength / 2, 0);
        }
        // These lines close the region down to the bottom edge, so everything below the wave is
        // filled.
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();

        // 用位移模拟横向流动
        canvas.save();
        canvas.translate(-phaseOffset, 0);
        canvas.drawPath(path, paint);
        canvas.restore();
    }


    public void setProgress(float progress) {
        // 限制在 0~1
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public final void setColors(int fillColor, int backgroundColor) {
        fillPaint.setColor(getContext().getColor(fillColor));
        backPaint.setColor(getContext().getColor(backgroundColor));
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The width is used for both sides, so the inscribed circle matches the view.
        setMeasuredDimension(size, size);
    }
}
