/*
 * FrameLayout that paints a faint grid of dots behind its children, one every 24dp, starting half
 * a spacing in from the top-left corner. The dot colour is picked again on every draw, so a switch
 * between night and day mode shows after the next redraw.
 */
package com.quasavik.mylibrary.view;

import app.disposal.HabitUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.net.AppUtils;

/**
 * 背景点阵。
 */
public class TravelDotGridLayout extends FrameLayout {

    public final int dotSpacing;
    public final float dotRadius;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TravelDotGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this, no dots would appear.
        setWillNotDraw(false);
        dotPaint.setStyle(Paint.Style.FILL);
        dotSpacing = AppUtils.dpToPx(context, 24f);
        dotRadius = AppUtils.dpToPx(context, 1f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 适配深浅模式：使用半透明点阵
        boolean isDark = HabitUtils.isNightMode(getContext());
        if (isDark) {
            dotPaint.setColor(Color.argb(36, 255, 255, 255));
        } else {
            dotPaint.setColor(Color.argb(24, 0, 0, 0));
        }
        // Dots sit at the cell centres: with a 48px spacing they fall at 24, 72, 120 and so on,
        // stopping before the width or height is reached.
        float half = dotSpacing / 2f;
        for (float x = half; x < getWidth(); x += dotSpacing) {
            for (float y = half; y < getHeight(); y += dotSpacing) {
                canvas.drawCircle(x, y, dotRadius, dotPaint);
            }
        }
    }
}
