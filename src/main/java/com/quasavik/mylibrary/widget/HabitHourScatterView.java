/*
 * Draws a time-of-day strip chart: each HabitGroup gets an equal-width column, and each of its
 * entries is a dot placed vertically by hour, with 0 at the top and 24 at the bottom. setData
 * keeps only non-empty groups and triggers a redraw. onDraw lays a gridline every three hours,
 * then draws each column's dots with a fixed pseudo-random sideways offset so repeated hours don't
 * fully cover each other. Column titles go below the plot, skipping columns when slots are too
 * narrow for every label.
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
import com.quasavik.mylibrary.utils.HabitGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡时刻散点图：横轴习惯、纵轴时分（0-24），随机偏移避免互相遮挡
 */
public class HabitHourScatterView extends View {

    /**
     * There is no right inset field; onDraw reserves a fixed 8dp on the right.
     */
    public final float leftPadding;
    public final float bottomPadding;
    public final float topPadding;
    public final float dotRadius;
    public final float chartHeight;

    /**
     * Replaced by setData; holds only non-null groups that have at least one entry.
     */
    public ArrayList<HabitGroup> items = new ArrayList<>();
    public final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public static final int[] colorPalette = {
            0xFF007AFF, 0xFF05CAAE, 0xFFFF3B30, 0xFFFFAA2E,
            0xFF9C27B0, 0xFF795548, 0xFF4CAF50, 0xFFFF5722
    };

    public HabitHourScatterView(Context context, AttributeSet attrs) {
        super(context, attrs,0);
        final Resources res = getResources();
        final float d = res.getDisplayMetrics().density;
        final float s = res.getDisplayMetrics().scaledDensity;
        leftPadding = 30 * d;
        bottomPadding = 22 * d;
        topPadding = 24 * d;
        dotRadius = 3.5f * d;
        chartHeight = 260 * d;

        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1 * d);
        axisPaint.setColor(resolve(context, R.color.color_bg_2));
        labelPaint.setColor(resolve(context, R.color.color_title_4));
        labelPaint.setTextSize(10 * s);
        titlePaint.setColor(resolve(context, R.color.color_title_3));
        titlePaint.setTextSize(12 * s);
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(resolve(context, R.color.color_title_3));
        textPaint.setTextSize(10 * s);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) chartHeight, heightMeasureSpec));
    }

    /**
     * A null list clears the chart, and groups without entries are dropped so each column has at
     * least one dot.
     */
    public void setData(List<HabitGroup> data) {
        items = new ArrayList<>();
        if (data != null) {
            for (HabitGroup g : data) {
                if (g != null && !g.entries.isEmpty()) items.add(g);
            }
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty chart draws nothing, not even the hour grid.
        if (items.isEmpty()) return;
        float d = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + leftPadding;
        float right = getWidth() - getPaddingRight() - 8 * d;
        float top = getPaddingTop() + topPadding;
        float baseY = getHeight() - getPaddingBottom() - bottomPadding;
        if (right <= left || baseY <= top) return;

        // 纵轴：0-24 小时，自上而下
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        float labelX = left - 6 * d;
        // Gridlines and labels appear at hours 0, 3, … 21; an hour h sits at fraction h/24 of the
        // plot height, so 12 lands halfway down.
        for (int h = 0; h < 24; h += 3) {
            float y = top + (baseY - top) * h / 24f;
            canvas.drawLine(left, y, right, y, axisPaint);
            canvas.drawText(String.valueOf(h), labelX, y + labelPaint.getTextSize() * 0.35f, labelPaint);
        }
        titlePaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("时刻", left, top - 10 * d, titlePaint);

        int count = items.size();
        // scatterWidth is 60% of a slot but never over 24dp, and labelEvery spaces titles at least
        // about 40dp apart; e.g. a 15dp slot gives ceil(40/15)=3, so slots 0, 3, 6 … are labelled.
        float slotWidth = (right - left) / count;
        float scatterWidth = Math.min(slotWidth * 0.6f, 24 * d);
        int labelEvery = Math.max(1, (int) Math.ceil(40 * d / slotWidth));

        int colorIndex = 0;
        for (int i = 0; i < count; i++) {
            HabitGroup group = items.get(i);
            float cx = left + slotWidth * (i + 0.5f);
            String colorStr = group.habit == null ? null : group.habit.getColor();
            // colorIndex equals i here, so the fallback color depends on the column position.
            int baseColor = colorPalette[colorIndex % colorPalette.length];
            try {
                baseColor = Color.parseColor(colorStr);
            } catch (Exception ignored) {
            }
            colorIndex++;
            // Keeps the RGB of the base color and replaces its alpha with 0xB0, so stacked dots
            // show through each other.
            dotPaint.setColor((baseColor & 0x00FFFFFF) | 0xB0000000);
            for (int j = 0; j < group.entries.size(); j++) {
                // Entries must be Float hour values; any other type fails this cast.
                float hour = (Float) group.entries.get(j);
                float cy = top + (baseY - top) * hour / 24f;
                // Because the offset depends only on (column, entry index), dots keep the same
                // position on every redraw; it spans -0.5 to +0.5 of scatterWidth around the
                // column center.
                float jitter = (pseudoRandom(i, j) - 0.5f) * scatterWidth;
                float x = Math.max(left + dotRadius, Math.min(right - dotRadius, cx + jitter));
                // Hours outside 0..24 are clamped so the dot stays inside the plot.
                cy = Math.max(top + dotRadius, Math.min(baseY - dotRadius, cy));
                canvas.drawCircle(x, cy, dotRadius, dotPaint);
            }
            // Titles are limited to four code points, so a character outside the BMP is not split.
            if (i % labelEvery == 0 && group.habit != null && group.habit.getTitle() != null) {
                String title = group.habit.getTitle();
                if (title.codePointCount(0, title.length()) > 4) {
                    title = title.substring(0, title.offsetByCodePoints(0, 4));
                }
                canvas.drawText(title, cx, baseY + bottomPadding * 0.75f, textPaint);
            }
        }
    }

    /** 简单伪随机 0-1，用于散点抖动 */
    private static float pseudoRandom(int slot, int index) {
        // Combines slot and index into one int, applies a single multiply-add with wrapping int
        // arithmetic, then keeps 15 bits (0..32767) and divides by 32768 to give a value in [0,
        // 1).
        int h = 100003 * slot + index;
        h = h * 1103515245 + 12345;
        h = (h >> 16) & 0x7FFF;
        return h / 32768f;
    }

    private static int resolve(Context c, int id) {
        return ContextCompat.getColor(c, id);
    }
}
