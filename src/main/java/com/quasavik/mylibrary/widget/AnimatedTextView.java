/*
 * Text view that can show a rounded blue fill growing from left to right behind its text, driven
 * by a progress value from 0 to 1. setProgress clamps the value and redraws; onDraw draws the
 * text, clips to a rounded rectangle as wide as the progress share, fills it, then draws the text
 * again above the fill. The background is a transparent rounded shape with the same corner radius,
 * edged with a 1dp stroke in color_translate.
 */
package com.quasavik.mylibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quasavik.mylibrary.R;

public class AnimatedTextView extends AppCompatTextView {
    public final Paint fillPaint;
    public final RectF rect;
    public final Path clipPath;
    public final float cornerRadius;
    public ValueAnimator animator;
    public long animationDuration;
    public float progress = 0f;
    public Runnable pendingRunnable;

    public AnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int blueColor = getContext().getColor(R.color.color_blue);
        int transparentColor = getContext().getColor(R.color.color_translate);
        float scale = getResources().getDisplayMetrics().density;

        fillPaint = new Paint();
        rect = new RectF();
        clipPath = new Path();
        // 30dp turned into pixels; the fill clip and the background share this radius so their
        // corners line up.
        cornerRadius = 30 * scale;
        float strokeWidthPx = 1 * scale;
        animationDuration = 3000;

        fillPaint.setColor(blueColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(cornerRadius);
        bg.setColor(Color.TRANSPARENT);
        bg.setStroke((int) strokeWidthPx, transparentColor);
        setBackground(bg);
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    public final void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        // The negated test also returns early for NaN, which the clamp in setProgress lets
        // through, as well as for 0.
        if (!(progress > 0f)) return;
        int w = getWidth(), h = getHeight();
        // Example: a 400px wide view at progress 0.25 gets a 100px fill.
        float fillW = w * progress;
        // save and restore keep the clip from cutting off the second text pass.
        canvas.save();
        clipPath.reset();
        rect.set(0, 0, fillW, h);
        // The clip rectangle ends at fillW, so the leading edge of the fill is rounded too, not
        // only the left end.
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.drawRect(0, 0, fillW, h, fillPaint);
        canvas.restore();
        // 重画文字到最上层
        super.onDraw(canvas);
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public void setProgress(float progress) {
        // Values outside the range are pinned: 1.5 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }
}
