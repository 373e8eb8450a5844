/*
 * Draws a scatter chart in which each HabitCount becomes a labelled circle, placed by its count on
 * the horizontal axis and its total on the vertical axis. setData filters the input and triggers a
 * redraw, and onDraw reads only the resulting items list. Both axes are scaled to their largest
 * value plus one, with about five numbered ticks each. Circles that land on the same (count,
 * total) cell are spread evenly around that point so they stay visible. Each circle is filled with
 * the habit's own color, or a palette color when that is missing, and shows up to three characters
 * of its title.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.HabitCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打卡天数-打卡次数散点图：横轴天数、纵轴次数、圆点文字
 */
public class HabitDaysCountChartView extends View {

    /**
     * Insets added on top of the view's own padding to leave room for tick labels and axis titles;
     * rightPadding also holds the title drawn past the end of the horizontal axis.
     */
    public final float leftPadding;
    public final float rightPadding;
    public final float topPadding;
    public final float bottomPadding;
    /**
     * Serves as the circle radius, as the distance a shared-cell circle is pushed from its point,
     * and as the margin that keeps circles inside the plot.
     */
    public final float dotRadius;
    public final float chartHeight;

    public ArrayList<HabitCount> items = new ArrayList<>();
    public final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint xLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint circleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Fallback fill colors, picked by an item's position in items modulo the palette length.
     */
    public static final int[] colorPalette = {
            0xFF007AFF, 0xFF05CAAE, 0xFFFF3B30, 0xFFFFAA2E,
            0xFF9C27B0, 0xFF795548, 0xFF4CAF50, 0xFFFF5722
    };

    /**
     * Sizes are given in dp and multiplied by density, while text sizes use scaledDensity so they
     * follow the user's font scale; topPadding reuses the 30dp left inset.
     */
    public HabitDaysCountChartView(Context context, AttributeSet attrs) {
        super(context, attrs,0);
        final Resources res = getResources();
        final float d = res.getDisplayMetrics().density;
        final float s = res.getDisplayMetrics().scaledDensity;
        leftPadding = 30 * d;
        bottomPadding = 22 * d;
        topPadding =  leftPadding;
        rightPadding = 40 * d;
        dotRadius = 20 * d;
        chartHeight = 280 * d;

        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1 * d);
        axisPaint.setColor(resolve(context, R.color.color_bg_2));
        xLabelPaint.setColor(resolve(context, R.color.color_title_4));
        xLabelPaint.setTextSize(10 * s);
        titlePaint.setColor(resolve(context, R.color.color_title_3));
        titlePaint.setTextSize(12 * s);
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * d);
        ringPaint.setColor(Color.WHITE);
        circleTextPaint.setColor(Color.WHITE);
        circleTextPaint.setTextSize(11 * s);
        circleTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent; height asks for chartHeight, and resolveSize clamps it to an
        // AT_MOST limit or replaces it with an EXACTLY size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) chartHeight, heightMeasureSpec));
    }

    /**
     * A new list is built every time, so a null argument gives an empty chart, and items with
     * total of zero or less are never plotted.
     */
    public void setData(List<HabitCount> data) {
        items = new ArrayList<>();
        if (data != null) {
            for (HabitCount hc : data) {
                if (hc != null && hc.total > 0) items.add(hc);
            }
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + leftPadding;
        float right = getWidth() - getPaddingRight() - rightPadding;
        float top = getPaddingTop() + topPadding;
        float baseY = getHeight() - getPaddingBottom() - bottomPadding;
        // If the padding leaves no positive plot area, nothing is drawn at all.
        if (right <= left || baseY <= top) return;

        // Both maxima start at 1 so the scale is never zero, and the +1 leaves headroom; e.g. a
        // largest count of 7 gives maxCount 8 and xStep ceil(8/5)=2, so ticks read 0,2,4,6,8.
        int maxCount = 1, maxTotal = 1;
        for (HabitCount hc : items) {
            maxCount = Math.max(maxCount, hc.count);
            maxTotal = Math.max(maxTotal, hc.total);
        }
        maxCount += 1;
        maxTotal += 1;

        int xStep = Math.max(1, (int) Math.ceil(maxCount / 5f));
        int yStep = Math.max(1, (int) Math.ceil(maxTotal / 5f));
        canvas.drawLine(left, top, left, baseY, axisPaint);
        canvas.drawLine(left, baseY, right, baseY, axisPaint);

        xLabelPaint.setTextAlign(Paint.Align.CENTER);
        for (int x = 0; x <= maxCount; x += xStep) {
            float px = left + (right - left) * x / (float) maxCount;
            canvas.drawText(String.valueOf(x), px, baseY + bottomPadding * 0.75f, xLabelPaint);
        }
        xLabelPaint.setTextAlign(Paint.Align.RIGHT);
        // Vertical-axis labels are right-aligned 6dp left of the axis, and shifted down by 0.35 of
        // the text size to sit roughly centered on their tick.
        float labelX = left - 6 * getResources().getDisplayMetrics().density;
        for (int y = 0; y <= maxTotal; y += yStep) {
            float py = baseY - (baseY - top) * y / (float) maxTotal;
            canvas.drawText(String.valueOf(y), labelX, py + xLabelPaint.getTextSize() * 0.35f, xLabelPaint);
        }

        titlePaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("次数", left, top - 10 * getResources().getDisplayMetrics().density, titlePaint);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("天数", right + 6 * getResources().getDisplayMetrics().density, baseY + titlePaint.getTextSize() * 0.35f, titlePaint);

        // Counts the items on each exact (count, total) pair, so only cells that hold more than
        // one item get fanned out.
        Map<String, Integer> cellCount = new HashMap<>();
        for (HabitCount hc : items) {
            String key = hc.count + ":" + hc.total;
            cellCount.merge(key, 1, Integer::sum);
        }
        Map<String, Integer> indexByCell = new HashMap<>();
        int colorIndex = 0;
        Paint.FontMetrics fm = circleTextPaint.getFontMetrics();
        // Offset from a circle's center to the text baseline that centers the glyphs vertically,
        // since ascent is negative.
        float circleTextBaseline = -(fm.ascent + fm.descent) / 2f;
        for (HabitCount hc : items) {
            float cx = left + (right - left) * hc.count / (float) maxCount;
            float cy = baseY - (baseY - top) * hc.total / (float) maxTotal;
            String key = hc.count + ":" + hc.total;
            int groupSize = cellCount.get(key);
            if (groupSize > 1) {
                // i runs 1..groupSize for each cell; angles start at -90° (straight up, because
                // canvas y grows downward). For three items they are -90°, 30° and 150°: top,
                // lower right, lower left.
                int i = indexByCell.merge(key, 1, Integer::sum);
                double angle = Math.toRadians(-90 + 360.0 * (i - 1) / groupSize);
                cx += (float) (Math.cos(angle) * dotRadius);
                cy += (float) (Math.sin(angle) * dotRadius);
            }
            // Clamping keeps every circle fully inside the plot, so fanned circles near an edge
            // can be pushed back onto each other.
            cx = Math.max(left + dotRadius, Math.min(right - dotRadius, cx));
            cy = Math.max(top + dotRadius, Math.min(baseY - dotRadius, cy));
            String colorStr = hc.habit == null ? null : hc.habit.getColor();
            int fillColor = colorPalette[colorIndex % colorPalette.length];
            // Color.parseColor throws on a null or malformed string; the exception is swallowed,
            // so the palette color chosen above remains.
            try {
                fillColor = Color.parseColor(colorStr);
            } catch (Exception ignored) {
            }
            // Advances for every item, even when the habit's own color was used.
            colorIndex++;
            fillPaint.setColor(fillColor);
            canvas.drawCircle(cx, cy, dotRadius, fillPaint);
            // The white ring drawn over the fill outlines circles that overlap.
            canvas.drawCircle(cx, cy, dotRadius, ringPaint);
            // 圆内文字：取习惯标题首部，截取前3个字
            String title = hc.habit != null && hc.habit.getTitle() != null ? hc.habit.getTitle() : "";
            // Counting and cutting by code points keeps a surrogate pair from being split.
            if (title.codePointCount(0, title.length()) > 3) {
                title = title.substring(0, title.offsetByCodePoints(0, 3));
            }
            canvas.drawText(title, cx, cy + circleTextBaseline, circleTextPaint);
        }
    }

    private static int resolve(Context c, int id) { return ContextCompat.getColor(c, id); }
}
