/*
 * Draws a grid of dayCount days ending today, oldest first, filled row by row across the columns.
 * Counts are looked up by LocalDate from setDateCounts; days with a positive count get baseColor,
 * with opacity scaled by count/maxCount in heat-map mode. Days without a count can take a
 * half-transparent baseColor when they fall on a selected weekday or day of month, as chosen by
 * highlightMode. The width comes from the parent's constraint, and onDraw stretches the horizontal
 * gap so the columns span it.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

// 支持：
// 1) 颜色打卡模式 / 热力图模式（透明度程度）
// 2) 基于星期几 高亮（多选）
// 3) 基于大月某日 高亮（多选: 1~31）
public class HeatMapView9 extends View {

    // 单元格默认尺寸
    public int cellWidth = 40;
    public int cellHeight = 40;

    // 纵向间距（横向间距在绘制时按宽度均分）
    public int spacing = 10;

    // 列数 * 行数
    public int columns = 16;
    public int dayCount = 96; // 总天数（例如区间总天数）

    // 模式：false = 颜色打卡；true = 热力图（按 count 透明度）
    public boolean heatMapMode = false;

    // 颜色
    public int baseColor = Color.GREEN;

    // 打卡数据
    public int maxCount = 1;
    /**
     * Keys must be LocalDate to match the lookup in onDraw; a key of any other type never matches.
     */
    public Map dateCounts = new HashMap(); // key: LocalDate -> value: count (Integer)

    // 高亮类型:
    // 0 = 不高亮
    // 1 = 基于星期几 (周一=0..周日=6)
    // 2 = 基于大月某一天 (1..31)
    public int highlightMode = 0;
    public String label = "";
    /**
     * Membership is tested with boxed Integer values, so callers must add Integer elements to both
     * sets.
     */
    public final HashSet selectedWeekdays = new HashSet(); // 选中的星期 (0..6, 周一=0)
    public final HashSet selectedDaysOfMonth = new HashSet(); // 选中的日期 (1..31)

    // Paint
    public final Paint fillPaint;
    public final Paint emptyPaint;
    public final Paint highlightPaint;

    public HeatMapView9(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint();
        fillPaint.setColor(baseColor);

        emptyPaint = new Paint();
        emptyPaint.setColor(getContext().getColor(R.color.color_bg_2));

        // withAlpha(..., 127) keeps the RGB of baseColor at about half opacity; setBaseColor keeps
        // this paint in step with fillPaint.
        highlightPaint = new Paint();
        // 高亮用相同颜色但更浅/半透明的颜色
        highlightPaint.setColor(withAlpha(baseColor, 127)); // 50% alpha
    }

    // ---------------- Public APIs ----------------

    /**
     * 间距（纵向间距，测量宽度时也作为横向间距）
     */
    public void setSpacing(int px) {
        this.spacing = Math.max(0, px);
        requestLayout();
        invalidate();
    }

    /**
     * 基础颜色
     */
    public void setBaseColor(int color) {
        this.baseColor = color;
        fillPaint.setColor(baseColor);
        highlightPaint.setColor(withAlpha(baseColor, 127));
        invalidate();
    }

    public void setColorData(String data) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        setBaseColor(Color.parseColor(data));
    }

    /**
     * 热力图模式（透明度与打卡专数有关）或颜色打卡模式
     */
    public void setHeatMapMode(boolean hmMode) {
        this.heatMapMode = hmMode;
        invalidate();
    }

    /**
     * 设置打卡数据：Map<LocalDate, Integer>
     */
    public void setDateCounts(Map<LocalDate, Integer> dateCounts) {
        if (dateCounts == null) dateCounts = new HashMap<>();
        this.dateCounts = dateCounts;
        // 计算最大 count
        maxCount = 1;
        Iterator<Integer> it = dateCounts.values().iterator();
        while (it.hasNext()) {
            Integer v = it.next();
            // Null values are skipped, and maxCount stays at least 1, so the ratio in onDraw has a
            // non-zero divisor.
            if (v != null && v > maxCount) maxCount = v;
        }
        invalidate();
    }

    // ---------------- Measure / Draw ----------------

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算行数
        int rows = (dayCount + columns - 1) / columns;
        // 总宽度 = columns * (cellWidth + spacing) - spacing
        int w = cellWidth * columns + spacing * (columns - 1);
        // The height ignores the spec; with the defaults, 96 days in 16 columns give 6 rows, so
        // the view is 40 * 6 + 10 * 5 = 290 px tall with a desired width of 40 * 16 + 10 * 15 =
        // 790 px.
        int h = cellHeight * rows + spacing * Math.max(0, rows - 1);

        // 宽度按父布局的约束解析
        int desiredWidth = w;
        int resolvedWidth = resolveSize(desiredWidth, widthMeasureSpec);

        setMeasuredDimension(resolvedWidth, h);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dayCount <= 0) return;

        // 横向间距：把剩余宽度均分到各列之间
        float gapX;
        if (columns > 1) {
            int availableWidth = getWidth();
            // Spreads the leftover width over the gaps; e.g. 1000 px wide with 16 cells of 40
            // gives (1000 - 640) / 15 = 24 px between columns.
            gapX = (float) (availableWidth - cellWidth * columns) / (columns - 1);
        } else {
            gapX = 0f;
        }

        // Read once per draw, so every cell in a pass uses the same today.
        LocalDate today = LocalDate.now();

        for (int i = 0; i < dayCount; i++) {
            int row = i / columns;
            int col = i % columns;

            // 计算日期：从今天往前推 (totalDays - 1) 天到今天，按 index 顺序（从早到晚）
            LocalDate date = today.minusDays((dayCount - 1L - i));

            // Index 0 is dayCount - 1 days ago and the last index is today; with 96 days, i = 0 is
            // 95 days back.
            Integer count = (Integer) dateCounts.get(date);
            boolean hasCheckin = (count != null && count.intValue() > 0);

            // 判断是否被高亮（高亮属于 overlay，不直接影响原色填充）
            boolean highlight = false;
            if (highlightMode == 1) {
                DayOfWeek dow = date.getDayOfWeek();
                // DayOfWeek runs from Monday = 1 to Sunday = 7, so subtracting 1 matches the 0..6
                // values stored in selectedWeekdays.
                int val = dow.getValue() - 1; // 周一=0..周日=6
                highlight = selectedWeekdays.contains(val);
            } else if (highlightMode == 2) {
                int dom = date.getDayOfMonth(); // 1..31
                highlight = selectedDaysOfMonth.contains(dom);
            }

            Paint p;
            // A day with a check-in always shows its fill colour; highlighting only affects days
            // without one.
            if (hasCheckin) {
                if (heatMapMode && count != null && count.intValue() > 0) {
                    // 热力图模式（有打卡数据）：根据 count 调整透明度
                    p = new Paint(fillPaint);
                    // The ratio is clamped to 0.3..1; e.g. count 2 of maxCount 4 gives 0.5 and
                    // alpha 127.
                    float ratio = Math.min(1f, Math.max(0.3f, count / (float) maxCount)); // 最小透明度 30%
                    int alpha = (int) (255 * ratio);
                    p.setColor(withAlpha(baseColor, alpha));
                } else {
                    // 颜色打卡模式：使用基础颜色，不显示高亮
                    p = fillPaint;
                }
            } else {
                // 无打卡数据：显示空色或高亮色
                if (highlightMode == 1 || highlightMode == 2) {
                    // 有高亮设置：如果命中则显示高亮色，否则显示空色
                    p = highlight ? highlightPaint : emptyPaint;
                } else {
                    // 无高亮设置：显示空色
                    p = emptyPaint;
                }
            }

            // The horizontal stride uses gapX and the vertical stride uses spacing; corners are
            // rounded by a quarter of the smaller cell side.
            float left = (cellWidth + gapX) * col;
            float top = (spacing + cellHeight) * row;
            float radius = Math.min(cellWidth, cellHeight) / 4f;
            canvas.drawRoundRect(left, top, left + cellWidth, top + cellHeight, radius, radius, p);
        }
    }

    // ---------------- Helpers ----------------

    public static int withAlpha(int baseColor, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        // Clamps alpha to 0..255 and swaps it into the top byte; e.g. withAlpha(0xFF00FF00, 127)
        // gives 0x7F00FF00.
        return (baseColor & 0x00FFFFFF) | (a << 24);
    }
}
