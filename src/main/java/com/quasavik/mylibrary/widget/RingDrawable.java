/*
 * Draws a filled disc inside a ring whose stroke is either a single color or a sweep gradient
 * built from a list of color strings. Both shapes fit the smaller side of the bounds, and the disc
 * is inset by the stroke width so the ring does not cover it. setAlpha keeps the alpha so draw can
 * scale each paint's own color alpha by it. setColorFilter applies the filter to both paints.
 */
package com.quasavik.mylibrary.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

import java.util.List;

public final class RingDrawable extends Drawable {
    public final Paint strokePaint;
    public final Paint fillPaint;
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private final RectF ovalRect = new RectF();
    /**
     * Last alpha passed to setAlpha, 0..255. It is multiplied in during draw because setColor
     * replaces a paint's alpha.
     */
    private int paintAlpha = 255;
    public final List<String> colors;
    public final int fillColor;
    public final int strokeWidth;
    public RingDrawable(int fillCol, int strokeWidth, List<String> colors) {
        this.colors = colors;
        this.fillColor = fillCol;
        this.strokeWidth = strokeWidth;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillCol);
    }
    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final float cx = bounds.exactCenterX();
        final float cy = bounds.exactCenterY();
        final float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        // 画填充色
        fillPaint.setColor(fillColor);
        // Example: fill alpha 200 with drawable alpha 128 gives 200 * 128 / 255 = 100.
        fillPaint.setAlpha(Color.alpha(fillColor) * paintAlpha / 255);
        // Disc radius ends 1 px inside the ring's inner edge.
        canvas.drawCircle(cx, cy, radius - strokeWidth - 1f, fillPaint);
        // 画渐变圆环
        if (colors == null || colors.isEmpty()) {
            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setShader(null);
        }else {
            if (colors.size() == 1) {
                // 单色直接设色，忽略 SweepGradient 开销
                final int single = Color.parseColor(colors.get(0));
                strokePaint.setColor(single);
                strokePaint.setAlpha(Color.alpha(single) * paintAlpha / 255);
                strokePaint.setShader(null);
            }else {
                // Color.parseColor throws on a malformed string. With null positions, the gradient
                // spreads the colors evenly around the center, starting on the positive x axis.
                int[] ca = new int[colors.size()];
                for (int i = 0; i < colors.size(); i++) {
                    ca[i] = Color.parseColor(colors.get(i));
                }
                // 每次 draw() 都新建 Shader 对象
                strokePaint.setShader(new SweepGradient(cx, cy, ca, null));
            }
        }
        if (colors != null && !colors.isEmpty()) {
            // A stroke straddles its path, so radius minus half the stroke width minus 1 keeps the
            // whole ring 1 px inside the bounds.
            canvas.drawCircle(cx, cy, radius - strokeWidth / 2f - 1f, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paintAlpha = alpha;
        strokePaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        strokePaint.setColorFilter(colorFilter);
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
