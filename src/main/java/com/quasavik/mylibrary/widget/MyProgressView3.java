/*
 * Draws a circular, wave-topped fill whose height is the sum of three progress fractions, with the
 * filled area shaded as stacked green, yellow and red bands. onMeasure makes the view square from
 * the width spec. onDraw clips to a circle, turns the summed progress into a surface line, builds
 * a faded and a full-colour gradient paint through createSegmentPaint, and hands each to drawWave.
 * Progress and wave fields are public and read on every draw, but only setProgress clamps and
 * invalidates, so direct field writes (waveOffset included) are not redrawn until something
 * invalidates the view.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;

public class MyProgressView3 extends View {

    public final RectF bounds = new RectF();

    /**
     * Wave geometry is in pixels: waveAmplitude is the vertical offset of each Bezier control
     * point, waveLength is the horizontal span of one rise-and-fall pair, and waveOffset is the
     * leftward shift given to the front wave in onDraw.
     */
    public float waveAmplitude = 20f;
    public float waveLength = 200f;
    public float waveOffset = 0f;

    /**
     * Field initializers run after the super constructor, so getContext() is already set when
     * these resource colors are resolved.
     */
    public final int greenColor = getContext().getColor(R.color.color_green);
    public final int yellowColor = getContext().getColor(R.color.color_yellow);
    public final int redColor = getContext().getColor(R.color.color_red);

    /**
     * These faded variants are used by the back wave: each base color is first moved toward white,
     * then given the fixed alpha of round(255 × 0.72) = 184.
     */
    public final int greenFadedColor = applyOverlayAlpha(blendWithWhite(greenColor, 0.38f));
    public final int yellowFadedColor = applyOverlayAlpha(blendWithWhite(yellowColor, 0.24f));
    public final int redFadedColor = applyOverlayAlpha(blendWithWhite(redColor, 0.28f));

    public float greenProgress;
    public float yellowProgress;
    public float redProgress;

    public MyProgressView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Linearly interpolates every channel, alpha included, toward white's 255 by the clamped
     * ratio. For example, a red channel of 200 at ratio 0.24 becomes round(200 + 55 × 0.24) = 213,
     * and ratio 0 returns the color unchanged.
     */
    public static int blendWithWhite(int color, float whiteRatio) {
        float ratio = Math.max(0f, Math.min(1f, whiteRatio));
        int alpha = Math.round(Color.alpha(color) + (Color.alpha(Color.WHITE) - Color.alpha(color)) * ratio);
        int red = Math.round(Color.red(color) + (Color.red(Color.WHITE) - Color.red(color)) * ratio);
        int green = Math.round(Color.green(color) + (Color.green(Color.WHITE) - Color.green(color)) * ratio);
        int blue = Math.round(Color.blue(color) + (Color.blue(Color.WHITE) - Color.blue(color)) * ratio);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Keeps RGB and replaces alpha with the fixed 184, whatever the input alpha was.
     */
    public static int applyOverlayAlpha(int color) {
        float alphaRatio = Math.max(0f, Math.min(1f, 0.72f));
        int alpha = Math.round(255f * alphaRatio);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Builds a fill paint whose vertical LinearGradient runs from top (position 0) to bottom
     * (position 1). onDraw passes the view bottom as top and the water line as bottom, so the
     * first non-zero band sits at the bottom of the fill. Each band's width is its progress
     * divided by the total.
     */
    public final Paint createSegmentPaint(float top, float bottom, boolean faded) {
        float total = greenProgress + yellowProgress + redProgress;
        // Replacing a zero or negative total with 1 keeps the later divisions finite for callers
        // that pass no progress.
        if (total <= 0f) {
            total = 1f;
        }

        int segmentCount = 0;
        if (greenProgress > 0f) segmentCount++;
        if (yellowProgress > 0f) segmentCount++;
        if (redProgress > 0f) segmentCount++;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // With one band or none there is nothing to blend. The choice falls through green, then
        // yellow, then red, so all-zero progress yields red, and a two-stop gradient fades it to a
        // whiter tone at the bottom end.
        if (segmentCount <= 1) {
            int color = greenProgress > 0f ? (faded ? greenFadedColor : greenColor)
                    : yellowProgress > 0f ? (faded ? yellowFadedColor : yellowColor)
                    : (faded ? redFadedColor : redColor);

            int lowlight = faded ? blendWithWhite(color, 0.18f) : blendWithWhite(color, 0.24f);
            Shader shader = new LinearGradient(
                    0f,
                    top,
                    0f,
                    bottom,
                    new int[]{color, lowlight},
                    new float[]{0f, 1f},
                    Shader.TileMode.CLAMP
            );
            paint.setShader(shader);
            return paint;
        }

        // Parallel arrays, in green, yellow, red order, hold each non-zero band's fraction of the
        // total, its main color, and a whiter color that is placed at the boundary where that band
        // begins.
        float[] positions = new float[segmentCount];
        int[] colors = new int[segmentCount];
        int[] adjacentColors = new int[segmentCount];
        int segmentIndex = 0;

        if (greenProgress > 0f) {
            positions[segmentIndex] = greenProgress / total;
            colors[segmentIndex] = faded ? greenFadedColor : greenColor;
            adjacentColors[segmentIndex] = faded ? blendWithWhite(greenFadedColor, 0.16f) : blendWithWhite(greenColor, 0.24f);
            segmentIndex++;
        }
        if (yellowProgress > 0f) {
            positions[segmentIndex] = yellowProgress / total;
            colors[segmentIndex] = faded ? yellowFadedColor : yellowColor;
            adjacentColors[segmentIndex] = faded ? blendWithWhite(yellowFadedColor, 0.16f) : blendWithWhite(yellowColor, 0.24f);
            segmentIndex++;
        }
        if (redProgress > 0f) {
            positions[segmentIndex] = redProgress / total;
            colors[segmentIndex] = faded ? redFadedColor : redColor;
            adjacentColors[segmentIndex] = faded ? blendWithWhite(redFadedColor, 0.12f) : blendWithWhite(redColor, 0.24f);
        }

        // Exactly 2 × segmentCount stops are written: one opening stop, one main-color stop per
        // band, and one boundary stop between each pair of bands.
        float[] gradientPositions = new float[segmentCount * 2];
        int[] gradientColors = new int[segmentCount * 2];
        int position = 0;
        float start = 0f;

        // Example with green 0.3 and yellow 0.2 (fractions 0.6 and 0.4). Band 0 gets blendWidth
        // min(0.21, 0.3) = 0.21 and a main stop at 0.6 − 0.21 × 1.2 = 0.348. Band 1 gets min(0.21,
        // 0.2) = 0.2, start 0.8, and a main stop at 1.0 − 0.2 × 0.75 = 0.85. The stops are 0,
        // 0.348, 0.6 and 0.85.
        for (int i = 0; i < segmentCount; i++) {
            float segment = positions[i];
            float end = start + segment;
            // Wider bands get wider blend zones (0.10, 0.30 or 0.42 by threshold). The zone is
            // then halved and capped at half the band, so it never exceeds its band.
            float blendWidth = segment <= 0.16f ? 0.10f : (segment <= 0.24f ? 0.30f : 0.42f);
            blendWidth = Math.min(blendWidth / 2f, segment / 2f);
            // The main-color stop is pulled back from the band end by blendEnd for inner bands and
            // by blendStart for the last band, and the multipliers differ for the first and last
            // band.
            float blendStart = blendWidth * (i == 0 ? 0.35f : 0.75f);
            float blendEnd = blendWidth * (i == segmentCount - 1 ? 0.55f : 1.20f);
            // Moving start only feeds the overlap check below: when i is above 0 no stop is
            // written at start, because position is already past 0.
            if (i != 0) {
                start = Math.max(start, start + blendWidth);
            }
            float segmentBlendEnd = i == segmentCount - 1 ? Math.min(end, end - blendStart) : Math.min(end, end - blendEnd);
            // If the pull-back overshoots the shifted start, the main stop falls back to the
            // band's midpoint.
            if (segmentBlendEnd < start) {
                segmentBlendEnd = (start + end) / 2f;
            }

            if (position == 0) {
                gradientPositions[position] = start;
                gradientColors[position] = adjacentColors[i];
                position++;
            }

            gradientPositions[position] = segmentBlendEnd;
            gradientColors[position] = colors[i];
            position++;

            // Between bands, the next band's whiter color is pinned at this band's end, so the
            // shading runs from this band's main color into the next band's lighter edge.
            if (i < segmentCount - 1) {
                gradientPositions[position] = end;
                gradientColors[position] = adjacentColors[i + 1];
                position++;
            }
            start = end;
        }

        Shader shader = new LinearGradient(
                0f,
                top,
                0f,
                bottom,
                gradientColors,
                gradientPositions,
                Shader.TileMode.CLAMP
        );
        paint.setShader(shader);
        return paint;
    }

    /**
     * Fills the area under a repeating wave whose baseline is startY; each loop pass appends two
     * relative quadratic curves, one bulging up and one down, together spanning waveLength.
     * Because x steps while it is at most width + waveLength, the curve always ends more than one
     * wavelength past the right edge; for width 400 and length 200 it runs to x = 800. The path
     * then drops to the bottom corners and closes. The waveOffset parameter shadows the field.
     */
    public final void drawWave(Canvas canvas, float width, float height, float startY, Paint paint,float waveOffset) {
        Path wavePath = new Path();
        wavePath.moveTo(0, startY);
        for (float x = 0; x <= width + waveLength; x += waveLength) {
            wavePath.rQuadTo(waveLength / 4, -waveAmplitude, waveLength / 2, 0);
            wavePath.rQuadTo(waveLength / 4, waveAmplitude, waveLength / 2, 0);
        }
        wavePath.lineTo(width, height);
        wavePath.lineTo(0, height);
        wavePath.close();

        // save and restore confine the leftward translation to this path, so the next drawWave
        // call starts from the untranslated canvas.
        canvas.save();
        canvas.translate(-waveOffset, 0);
        canvas.drawPath(wavePath, paint);
        canvas.restore();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();
        bounds.set(0, 0, width, height);

        // 圆形裁剪
        Path circlePath = new Path();
        // The clip circle has radius width / 2 and sits at the view's centre. It fills the view
        // because onMeasure makes height equal to width.
        circlePath.addCircle(width / 2f, height / 2f, width / 2f, Path.Direction.CW);
        canvas.clipPath(circlePath);
        canvas.drawColor(Color.TRANSPARENT);

        float total = greenProgress + yellowProgress + redProgress;
        if (total <= 0) return;

        // The surface y is measured from the top: a total of 0.5 on a 400-pixel view gives 400 −
        // 200 = 200. setProgress clamps only green, so a total above 1 puts the line above the
        // view.
        float waterHeight = height - total * height;
        Paint segmentPaint = createSegmentPaint(height, waterHeight, false);
        Paint backgroundWavePaint = createSegmentPaint(height, waterHeight, true);
        // The faded back wave is drawn first, shifted by an extra quarter wavelength so that its
        // crests are offset from the front wave's. The full-color front wave then paints over it.
        drawWave(canvas, width, height, waterHeight, backgroundWavePaint,waveOffset + waveLength / 4f);
        drawWave(canvas, width, height, waterHeight, segmentPaint,waveOffset);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height spec is ignored, and both dimensions come from the width spec's size.
        int measureSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measureSize, measureSize);
    }

    // 设置单一进度值
    public void setProgress(float progress) {
        // 将进度值设置为单一的绿色进度
        this.greenProgress = Math.max(0, Math.min(1, progress));
        // Resetting yellow and red makes this a single-band display. Two- and three-band shading
        // is reachable only by writing the public fields.
        this.yellowProgress = 0; // 黄色进度设置为 0
        this.redProgress = 0; // 红色进度设置为 0
        invalidate(); // 请求重绘视图
    }
}
