/*
 * Draws a month timeline with one row per habit: an ellipsized title in a left column, then one
 * column per day across the rest of the width. Callers set currentDay, habits, ranges and
 * checkDays; onMeasure and onDraw both call takeOverMonth first, which copies any non-null values
 * into the fields used for drawing. Each row draws [from, to] day ranges as segments and single
 * check-in days as dots, dimmed when another habit is selected. A dashed vertical line marks
 * highlightDay, and the first and last day numbers are labelled under the grid.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitV2Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间线图：每行一个习惯，区间画线段、单日画圆点，虚线标记指定日期
 * 有选中习惯时，其他行变淡
 */
public class HabitStreakTimelineView extends View {

    /**
     * Used as the height of each habit row; the row dividers are spaced by it.
     */
    public final float columnWidth;
    /**
     * Extra height below the rows for the day labels.
     */
    public final float labelMargin;
    /**
     * Width of the title column; the day grid starts at this x.
     */
    public final float titleWidth;
    public final float titlePadding;

    public List<HabitV2Bean> items = new ArrayList<>();
    /**
     * Keyed by habit id; each int[] is a [from, to] pair of days.
     */
    public Map<String, List<int[]>> rangesById = new HashMap<>();
    public Map<String, List<Integer>> checkInsById = new HashMap<>();
    /**
     * Number of day columns; range ends are clamped to 1..dayCount, and check-in days outside it
     * are skipped.
     */
    public int dayCount = 31;
    /**
     * Values outside 1..dayCount, including the default 0, draw no dashed line.
     */
    public int highlightDay = 0;
    /**
     * Null means every row is drawn at full opacity.
     */
    public String selectedId;
    // The month as MonthHabitFragment sets it (highlighted day, habits, ranges and check-in days
    // by habit id): measure and draw take it over as highlightDay, items, rangesById, checkInsById.
    public Integer currentDay;
    public List<HabitV2Bean> habits;
    public Map<String, ? extends List<int[]>> ranges;
    public Map<String, ? extends List<Integer>> checkDays;

    /**
     * A null source keeps the previous value, so setting a source to null does not clear the
     * chart; the maps are reused through unchecked raw casts.
     */
    public final void takeOverMonth() {
        if (currentDay != null) highlightDay = currentDay;
        if (habits != null) items = habits;
        if (ranges != null) rangesById = (Map) ranges;
        if (checkDays != null) checkInsById = (Map) checkDays;
    }

    public final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static final int[] colorPalette = {
            0xFF007AFF, 0xFF05CAAE, 0xFFFF3B30, 0xFFFFAA2E,
            0xFF9C27B0, 0xFF795548, 0xFF4CAF50, 0xFFFF5722
    };

    public HabitStreakTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs,0);
        final Resources res = getResources();
        final float d = res.getDisplayMetrics().density;
        final float s = res.getDisplayMetrics().scaledDensity;
        columnWidth = 32 * d;
        labelMargin = 20 * d;
        titleWidth = 88 * d;
        titlePadding = 8 * d;

        titlePaint.setColor(resolve(context, R.color.color_title_2));
        titlePaint.setTextSize(14 * s);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(1 * d);
        dividerPaint.setColor(resolve(context, R.color.color_bg_2));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(1.5f * d);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(resolve(context, R.color.color_title_4));
        labelPaint.setTextSize(10 * s);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1 * d);
        dashPaint.setColor(resolve(context, R.color.color_title_4));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{6 * d, 4 * d}, 0));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        takeOverMonth();
        // Height is rows × 32dp plus the label margin; e.g. three habits give 96dp + 20dp = 116dp.
        float height = items.size() * columnWidth + labelMargin;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) height, heightMeasureSpec));
    }

    /**
     * Returns the center of a day's column; with a 310-pixel grid and 31 days each column is 10
     * pixels wide, so day 1 maps to startX + 5.
     */
    public final float dayX(float startX, float width, int day) {
        return startX + (day - 0.5f) * width / dayCount;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        takeOverMonth();
        if (items.isEmpty()) return;
        // The grid spans everything right of the title column; the view's padding is not taken
        // into account.
        float gridWidth = getWidth() - titleWidth;
        float gridHeight = items.size() * columnWidth;

        for (int i = 0; i < items.size(); i++) {
            HabitV2Bean habit = items.get(i);
            float rowCenter = i * columnWidth + columnWidth / 2f;
            String text = habit.getTitle() == null ? "" : habit.getTitle();
            // The title is cut with an ellipsis to fit titleWidth minus titlePadding and drawn
            // from x = 0, with its baseline chosen to center the text in the row.
            CharSequence ellipsized = TextUtils.ellipsize(text, titlePaint, titleWidth - titlePadding, TextUtils.TruncateAt.END);
            Paint.FontMetrics fm = titlePaint.getFontMetrics();
            float titleY = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(ellipsized, 0, ellipsized.length(), 0, titleY, titlePaint);
            canvas.drawLine(titleWidth, (i + 1) * columnWidth, getWidth(), (i + 1) * columnWidth, dividerPaint);

            // 区间线段（有选中习惯时其他行变淡）
            List<int[]> ranges = habit.getId() == null ? null : rangesById.get(habit.getId());
            int baseColor;
            // Color.parseColor throws on a null or malformed color, in which case the row index
            // picks a palette color.
            try {
                baseColor = Color.parseColor(habit.getColor());
            } catch (Exception ignored) {
                baseColor = colorPalette[i % colorPalette.length];
            }
            // With no selection every row is highlighted; otherwise only the row whose id matches
            // stays opaque and the others drop to alpha 0x40.
            boolean highlight = selectedId == null || selectedId.equals(habit.getId());
            int alpha = highlight ? 0xFF : 0x40;
            barPaint.setColor(baseColor);
            // setAlpha must follow setColor, because setColor replaces the alpha with the color's
            // own.
            barPaint.setAlpha(alpha);
            if (ranges != null) {
                for (int[] range : ranges) {
                    // Malformed and zero-length pairs are skipped; the ends of the rest are
                    // clamped into 1..dayCount before being mapped to x.
                    if (range == null || range.length < 2 || range[0] == range[1]) continue;
                    int from = Math.max(1, Math.min(dayCount, range[0]));
                    int to = Math.max(1, Math.min(dayCount, range[1]));
                    float startX = dayX(titleWidth, gridWidth, from);
                    float endX = dayX(titleWidth, gridWidth, to);
                    canvas.drawLine(startX, rowCenter, endX, rowCenter, barPaint);
                }
            }

            // 单日实心圆点
            List<Integer> dates = habit.getId() == null ? null : checkInsById.get(habit.getId());
            if (dates != null) {
                dotPaint.setColor(baseColor);
                dotPaint.setAlpha(alpha);
                float cr = 4 * getResources().getDisplayMetrics().density;
                for (Integer day : dates) {
                    // Out-of-month days are dropped rather than clamped, unlike range ends.
                    if (day == null || day < 1 || day > dayCount) continue;
                    canvas.drawCircle(dayX(titleWidth, gridWidth, day), rowCenter, cr, dotPaint);
                }
            }
        }
        barPaint.setAlpha(0xFF);
        dotPaint.setAlpha(0xFF);

        // 指定日期的虚线
        if (highlightDay >= 1 && highlightDay <= dayCount) {
            float x = dayX(titleWidth, gridWidth, highlightDay);
            canvas.drawLine(x, 0, x, gridHeight, dashPaint);
        }

        // 天数刻度
        float labelY = gridHeight + labelMargin - labelPaint.descent();
        canvas.drawText("1", dayX(titleWidth, gridWidth, 1), labelY, labelPaint);
        if (dayCount > 1) {
            canvas.drawText(String.valueOf(dayCount), dayX(titleWidth, gridWidth, dayCount), labelY, labelPaint);
        }
    }

    private static int resolve(Context c, int id) { return ContextCompat.getColor(c, id); }
}
