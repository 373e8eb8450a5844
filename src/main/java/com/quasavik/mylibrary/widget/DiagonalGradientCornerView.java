/*
 * Draws a rounded panel filled with two translucent radial glows, one centred near the top-left
 * corner in the primary colour and one near the bottom-right in the secondary colour, plus an
 * optional rounded border whose colour fades along the diagonal. onSizeChanged records the size
 * and rebuilds the shaders and the clip path, and onDraw only paints with what those built. The
 * setters store new values and rebuild what depends on them. Before the first layout those
 * rebuilds return early, and onSizeChanged later picks up the stored values. Dp sizes are scaled
 * by the display density; the border width is in raw pixels.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class DiagonalGradientCornerView extends View {
    /**
     * The two fill paints draw the glows and borderPaint strokes the outline; updateGradients
     * replaces their shaders.
     */
    public final Paint primaryFillPaint, secondaryFillPaint, borderPaint;
    /**
     * Rounded rectangle over the full view bounds, rebuilt by updateClipPath and used only to clip
     * the glow fills.
     */
    public final Path clipPath;

    public float cornerRadius = 0f;
    public final float borderWidth = 4f;
    public int viewWidth = 0, viewHeight = 0;
    public int primaryColor = 0xFFFF9800;
    public int secondaryColor = 0xFFFFEB3B;
    public int borderColor = 0xFFFF9800;
    /**
     * Alpha, 0-255, at the centre of each glow; it falls to a third of that at 60% of the radius.
     */
    public int gradientAlpha = 80;
    /**
     * Offset of each glow centre from its corner on both axes; 30dp by default.
     */
    public float glowRadius = 0f;
    public boolean borderEnabled = true;

    public DiagonalGradientCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        cornerRadius = 8f * metrics.density;
        glowRadius = 30f * metrics.density;

        clipPath = new Path();

        primaryFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryFillPaint.setStyle(Paint.Style.FILL);

        secondaryFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryFillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateGradients();
        updateClipPath();
    }

    public final void updateClipPath() {
        // Skipped until the view has a size; onSizeChanged calls it again then.
        if (viewWidth <= 0 || viewHeight <= 0) return;

        clipPath.reset();
        RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    // Two radial glows from opposite corners plus a fading diagonal border
    public final void updateGradients() {
        if (viewWidth <= 0 || viewHeight <= 0) return;

        // Half the diagonal: a 300x400 view gives sqrt(300² + 400²) / 2 = 250 px as each glow's
        // radius.
        float diagonalRadius = (float) Math.sqrt(viewWidth * viewWidth + viewHeight * viewHeight) / 2f;

        // Stops are full gradientAlpha at the centre, a third at 60% and transparent at the
        // radius, so the default 80 gives 80, 26 (integer division) and 0; CLAMP keeps everything
        // past the radius transparent.
        RadialGradient primaryGradient = new RadialGradient(
                glowRadius,
                glowRadius,
                diagonalRadius,
                new int[]{
                        Color.argb(gradientAlpha, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor)),
                        Color.argb(gradientAlpha / 3, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor)),
                        Color.argb(0, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor))
                },
                new float[]{0f, 0.6f, 1f},
                Shader.TileMode.CLAMP
        );
        primaryFillPaint.setShader(primaryGradient);

        // Same stops as the primary glow, centred glowRadius in from the bottom-right corner.
        RadialGradient secondaryGradient = new RadialGradient(
                viewWidth - glowRadius,
                viewHeight - glowRadius,
                diagonalRadius,
                new int[]{
                        Color.argb(gradientAlpha, Color.red(secondaryColor), Color.green(secondaryColor), Color.blue(secondaryColor)),
                        Color.argb(gradientAlpha / 3, Color.red(secondaryColor), Color.green(secondaryColor), Color.blue(secondaryColor)),
                        Color.argb(0, Color.red(secondaryColor), Color.green(secondaryColor), Color.blue(secondaryColor))
                },
                new float[]{0f, 0.6f, 1f},
                Shader.TileMode.CLAMP
        );
        secondaryFillPaint.setShader(secondaryGradient);

        // Runs from top-left to bottom-right with 100%, 30%, 8%, 3% and 1% of the border alpha; an
        // opaque colour gives 255, 76, 20, 7 and 2 after the int cast.
        LinearGradient borderGradient = new LinearGradient(
                0, 0,
                viewWidth, viewHeight,
                new int[]{
                        borderColor,
                        Color.argb((int)(Color.alpha(borderColor) * 0.3f), Color.red(borderColor), Color.green(borderColor), Color.blue(borderColor)),
                        Color.argb((int)(Color.alpha(borderColor) * 0.08f), Color.red(borderColor), Color.green(borderColor), Color.blue(borderColor)),
                        Color.argb((int)(Color.alpha(borderColor) * 0.03f), Color.red(borderColor), Color.green(borderColor), Color.blue(borderColor)),
                        Color.argb((int)(Color.alpha(borderColor) * 0.01f), Color.red(borderColor), Color.green(borderColor), Color.blue(borderColor))
                },
                new float[]{0f, 0.2f, 0.5f, 0.7f, 1f},
                Shader.TileMode.CLAMP
        );
        borderPaint.setShader(borderGradient);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth <= 0 || viewHeight <= 0) return;

        canvas.save();
        // Only the fills are clipped to the rounded shape; the border is drawn after restore,
        // outside the clip.
        canvas.clipPath(clipPath);

        canvas.drawRect(0, 0, viewWidth, viewHeight, primaryFillPaint);

        canvas.drawRect(0, 0, viewWidth, viewHeight, secondaryFillPaint);

        canvas.restore();

        if (borderEnabled && borderWidth > 0) {
            // Inset by half the stroke so the whole stroke stays inside the view: with 4 px it
            // runs from 2 to width - 2.
            RectF borderRect = new RectF(
                    borderWidth / 2f,
                    borderWidth / 2f,
                    viewWidth - borderWidth / 2f,
                    viewHeight - borderWidth / 2f
            );
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        }
    }

    /** The top-left glow, the bottom-right glow and the border colours. */
    public void setGradientColors(int primaryColor, int secondaryColor, int borderColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.borderColor = borderColor;
        // Before layout this returns early, and onSizeChanged later builds the shaders from the
        // stored colours.
        updateGradients();
        invalidate();
    }

    /** The alpha (0-255) at the centre of each glow. */
    public void setGradientAlpha(int alpha) {
        this.gradientAlpha = alpha;
        updateGradients();
        invalidate();
    }

    public void setBorderEnabled(boolean enabled) {
        // The border shader already exists, so a redraw is enough.
        this.borderEnabled = enabled;
        invalidate();
    }

    public void setCornerRadius(float radiusDp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        this.cornerRadius = radiusDp * metrics.density;
        // Before layout only the value is stored; onSizeChanged builds the clip path from it, and
        // onDraw reads cornerRadius directly for the border.
        if (viewWidth > 0 && viewHeight > 0) {
            updateClipPath();
            invalidate();
        }
    }
}
