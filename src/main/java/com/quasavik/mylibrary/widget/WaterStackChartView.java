/*
 * Draws a 24-slot stacked step chart: an hour axis with ticks every 4 slots, and three filled
 * bands drawn only from highlightIndex to the right edge. setData copies three arrays of exactly
 * 24 values and takes the vertical scale from the largest red value. Each band fills from the
 * series below it (green from the baseline) up to its own values, so red's values form the top of
 * the stack. A highlightIndex of −1 or a zero scale leaves only the axis.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;

import java.util.Locale;

public class WaterStackChartView extends View {

    /**
     * Slots map to x positions 0..24, so the last slot ends at the right edge.
     */
    private static final int totalPoints = 24;
    public final Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint yellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float[] greenValues = new float[totalPoints];
    public float[] yellowValues = new float[totalPoints];
    public float[] redValues = new float[totalPoints];

    public int highlightIndex = -1;
    /**
     * The value drawn at the top of the plot area. It is the largest red value, so the red band's
     * peak touches the top.
     */
    public float maxTotal = 0f;

    public WaterStackChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int greenColor = getContext().getColor(R.color.color_green);
        int yellowColor = getContext().getColor(R.color.color_yellow);
        int redColor = getContext().getColor(R.color.color_red);

        greenPaint.setStyle(Paint.Style.FILL);
        greenPaint.setColor(greenColor);
        // setColor replaces the alpha too, so the alpha has to be set after it.
        greenPaint.setAlpha(220);
        yellowPaint.setStyle(Paint.Style.FILL);
        yellowPaint.setColor(yellowColor);
        yellowPaint.setAlpha(220);
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setColor(redColor);
        redPaint.setAlpha(220);

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dp(1));
        gridPaint.setColor(getContext().getColor(R.color.color_title_4));
        gridPaint.setAlpha(70);

        labelPaint.setColor(getContext().getColor(R.color.color_title_4));
        labelPaint.setTextSize(dp(10));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * All three arrays must hold 24 values. On a mismatch the old arrays stay, but highlightIndex
     * is set to −1 so only the axis draws.
     */
    public final void setData(float[] green, float[] yellow, float[] red, int highlight) {
        if (green.length != totalPoints
                || yellow.length != totalPoints
                || red.length != totalPoints) {
            highlightIndex = -1;
            invalidate();
            return;
        }
        // Copies, so later changes to the caller's arrays do not reach the chart.
        greenValues = green.clone();
        yellowValues = yellow.clone();
        redValues = red.clone();
        highlightIndex = highlight;

        float max = 0f;
        // Only red is scanned. If every red value is 0 or less, maxTotal stays 0 and onDraw draws
        // no bands.
        for (float r : redValues) if (r > max) max = r;
        maxTotal = max;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float padL = dp(8);
        float padR = dp(8);
        float padT = dp(8);
        // The larger bottom pad leaves room for the hour labels under the axis.
        float padB = dp(24);

        float width = getWidth();
        float height = getHeight();

        float left = padL;
        float right = width - padR;
        float top = padT;
        float bottom = height - padB;


        canvas.drawLine(left, bottom, right, bottom, gridPaint);


        int[] xTicks = {0, 4, 8, 12, 16, 20, 24};
        // The font ascent is negative, so subtracting it places the baseline where the text top
        // sits 4dp below the axis line.
        float labelY = bottom - labelPaint.getFontMetrics().ascent + dp(4);
        for (int tick : xTicks) {
            // A 240px-wide plot starting at 0 puts tick 4 at 40px.
            float x = left + (right - left) * tick / (float) totalPoints;
            canvas.drawLine(x, bottom, x, bottom - dp(4), gridPaint);
            canvas.drawText(String.format(Locale.getDefault(), "%02d", tick), x, labelY, labelPaint);
        }

        // Besides "no highlight", this also skips the division by a zero maxTotal in valueToY.
        if (highlightIndex < 0 || maxTotal <= 0f) return;

        // Drawn bottom-up: green from the baseline, yellow from green's values, red from yellow's,
        // each painted over the previous one.
        drawSeries(canvas, left, top, right, bottom, null, greenValues, greenPaint);
        drawSeries(canvas, left, top, right, bottom, greenValues, yellowValues, yellowPaint);
        drawSeries(canvas, left, top, right, bottom, yellowValues, redValues, redPaint);
    }

    /**
     * Builds one closed polygon. The upper edge runs left to right as steps, drops at the right
     * edge, and the lower edge returns right to left to the start column.
     */
    public final void drawSeries(Canvas canvas, float left, float top, float right, float bottom,
                                 float[] lower, float[] upper, Paint paint) {
        Path path = new Path();
        float startX = interpolateX(left, right, highlightIndex);
        float startY = valueToY(upper[highlightIndex], top, bottom);
        path.moveTo(startX, startY);

        // Upper edge as steps from the highlighted hour to the end
        for (int i = highlightIndex; i < totalPoints - 1; i++) {
            float x1 = interpolateX(left, right, i + 1);
            float y0 = valueToY(upper[i], top, bottom);
            float y1 = valueToY(upper[i + 1], top, bottom);
            path.lineTo(x1, y0);
            path.lineTo(x1, y1);
        }

        // Extends the last slot flat to x position 24, the right edge.
        path.lineTo(interpolateX(left, right, totalPoints), valueToY(upper[totalPoints - 1], top, bottom));

        // Lower edge back to the start; a null lower series is the baseline
        float lowerEnd = lower == null ? 0f : lower[totalPoints - 1];
        path.lineTo(interpolateX(left, right, totalPoints), valueToY(lowerEnd, top, bottom));

        // Mirrors the upper edge backwards, stepping at each slot boundary down to the highlighted
        // slot.
        for (int i = totalPoints - 1; i > highlightIndex; i--) {
            float x0 = interpolateX(left, right, i);
            float y0 = valueToY(lower == null ? 0f : lower[i], top, bottom);
            float y1 = valueToY(lower == null ? 0f : lower[i - 1], top, bottom);
            path.lineTo(x0, y0);
            path.lineTo(x0, y1);
        }

        float endLowerX = interpolateX(left, right, highlightIndex);
        float endLowerY = valueToY(lower == null ? 0f : lower[highlightIndex], top, bottom);
        path.lineTo(endLowerX, endLowerY);

        path.close();
        if (path.isEmpty()) return;

        canvas.drawPath(path, paint);
    }

    public static float interpolateX(float left, float right, int index) {
        // Index over 24 of the plot width, so index 12 is the middle and 24 the right edge.
        return left + (right - left) * index / (float) totalPoints;
    }

    public final float valueToY(float value, float top, float bottom) {
        // Linear: maxTotal maps to top and 0 to bottom, so half of maxTotal sits midway.
        return bottom - (value / maxTotal) * (bottom - top);
    }

    public final float dp(float v) {
        // Converts dp to pixels, so 8dp is 16px at density 2.
        return v * getResources().getDisplayMetrics().density;
    }
}
