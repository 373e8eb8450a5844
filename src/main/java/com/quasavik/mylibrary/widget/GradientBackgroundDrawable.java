/*
 * Fills its bounds with coloured bands sized by weight, clipped to a rounded rectangle. Any
 * unweighted remainder is painted in the background colour. Bands run left to right when
 * horizontal and bottom to top otherwise. colors and weights are read pairwise by index, so
 * weights must be at least as long as colors. One Paint is reused for every band, and each
 * colour's alpha is scaled by the drawable alpha.
 */
package com.quasavik.mylibrary.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 按权重分段填充颜色的圆角背景
 */
public final class GradientBackgroundDrawable extends Drawable {

    public final int[] colors;
    public final float[] weights;
    public final int backgroundColor;
    public final float cornerRadius;
    public final boolean horizontal;
    public final Paint paint;
    public final Path clipPath;
    public final RectF bounds;
    /**
     * Drawable-level alpha, 0 to 255, which applyColor combines with each band colour's own alpha.
     */
    private int alpha = 255;

    public GradientBackgroundDrawable(int[] colors, float[] weights, int backgroundColor, float cornerRadius, boolean horizontal) {
        this.colors = colors;
        this.weights = weights;
        this.backgroundColor = backgroundColor;
        this.cornerRadius = cornerRadius;
        this.horizontal = horizontal;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.clipPath = new Path();
        this.bounds = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        bounds.set(getBounds());
        if (bounds.isEmpty()) {
            return;
        }
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        // Clipping to the rounded path gives the outer bands rounded corners; the restore at the
        // end undoes the clip.
        canvas.clipPath(clipPath);
        float totalWeight = 0f;
        for (float weight : weights) {
            totalWeight += weight;
        }
        // Weights summing above 1 are scaled to fill exactly: weights 1 and 1 give scale 0.5, so
        // each band takes half.
        float scale = 1f;
        if (totalWeight > 1f) {
            scale = 1f / totalWeight;
        }
        if (horizontal) {
            float currentPos = bounds.left;
            for (int i = 0; i < colors.length; i++) {
                float segmentWidth = bounds.width() * weights[i] * scale;
                // Zero or negative weights draw nothing and do not advance the position.
                if (segmentWidth <= 0) continue;
                applyColor(colors[i]);
                canvas.drawRect(currentPos, bounds.top, currentPos + segmentWidth, bounds.bottom, paint);
                currentPos += segmentWidth;
            }
            // A remainder is painted only when the weights sum to 1 or less: width 200 with
            // weights 0.3 and 0.2 gives bands of 60 and 40, then 100 of background.
            if (currentPos < bounds.right && totalWeight <= 1f) {
                applyColor(backgroundColor);
                canvas.drawRect(currentPos, bounds.top, bounds.right, bounds.bottom, paint);
            }
        } else {
            float totalHeight = bounds.height();
            float currentBottom = bounds.bottom;
            for (int i = 0; i < colors.length; i++) {
                float segmentHeight = totalHeight * weights[i] * scale;
                if (segmentHeight <= 0) continue;
                applyColor(colors[i]);
                canvas.drawRect(bounds.left, currentBottom - segmentHeight, bounds.right, currentBottom, paint);
                currentBottom -= segmentHeight;
            }
            if (currentBottom > bounds.top && totalWeight <= 1f) {
                applyColor(backgroundColor);
                canvas.drawRect(bounds.left, bounds.top, bounds.right, currentBottom, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    private void applyColor(int color) {
        paint.setColor(color);
        // Colour alpha 128 with drawable alpha 128 gives 128 * 128 / 255, which integer division
        // makes 64.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void getOutline(Outline outline) {
        // The outline matches the clip shape, so shadows and outline clipping follow the same
        // rounded corners.
        outline.setRoundRect(getBounds(), cornerRadius);
    }
}
