/*
 * Draws a Gantt chart with one row per item: its name on the left and a rounded bar from its start
 * to its end date. Above the rows sit five evenly spaced date labels with faint vertical grid
 * lines, and a red line marks the current time when it falls in range. setItems computes the
 * shared window startTime..endTime and timeSpan, which onDraw uses to map milliseconds to x
 * positions. setItems also requests a layout because onMeasure derives the height from the item
 * count. Dates are epoch milliseconds, such as those from parseDate, and an item's end date counts
 * as a whole day.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GanttChartView extends View {
    public final float density;
    public final TextPaint nameTextPaint, dateTextPaint;
    public final Paint barPaint, gridPaint, todayPaint;
    public List<GanttItem> items = new ArrayList<>();
    /**
     * Visible window in epoch milliseconds, with timeSpan = endTime - startTime; only setItems
     * sets them, and onDraw draws nothing while timeSpan is 0.
     */
    public long startTime, endTime, timeSpan;

    public GanttChartView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        density = getResources().getDisplayMetrics().density;
        nameTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        nameTextPaint.setColor(getContext().getResources().getColor(R.color.color_title_3));
        nameTextPaint.setTextSize(14f * density);
        dateTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setColor(getContext().getResources().getColor(R.color.color_title_4));
        dateTextPaint.setTextSize(12f * density);
        dateTextPaint.setTextAlign(Paint.Align.CENTER);
        
        // 网格线画笔（接近透明）
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(getContext().getResources().getColor(R.color.color_title_2));
        gridPaint.setAlpha(32); // 约12.5%不透明度
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(0.5f * density);
        
        // 今日线画笔（红色醒目线条）
        todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayPaint.setColor(getContext().getResources().getColor(R.color.color_red));
        todayPaint.setStyle(Paint.Style.STROKE);
        todayPaint.setStrokeWidth(1.5f * density);
        
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Parses a yyyy-MM-dd string as midnight in the default time zone; null, empty or unparseable
     * input returns 0 instead of throwing.
     */
    public static long parseDate(String s) {
        if (s == null || s.isEmpty()) return 0L;
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(s).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // timeSpan is positive only after setItems got a non-empty list, which also keeps the
        // divisions by timeSpan below safe.
        if (items.isEmpty() || timeSpan <= 0L) return;
        
        float padding = 12f * density;
        float barHeight = 20f * density;
        float barSpacing = 8f * density;
        float nameWidth = 64f * density;
        float barStartX = padding + nameWidth + 8f * density;
        // Bars span from barStartX to 16dp short of the right edge; every x below is barStartX
        // plus a time fraction of barAreaWidth.
        float barAreaWidth = getWidth() - 16f * density - barStartX;
        
        // 绘制日期标签
        float dateY = padding + dateTextPaint.getTextSize();
        Calendar calendar = Calendar.getInstance();
        int dateCount = 4; // 显示5个日期点
        float totalGridHeight = (barHeight + barSpacing) * items.size();
        for (int i = 0; i <= dateCount; i++) {
            float x = barStartX + (float) i / dateCount * barAreaWidth;
            // Tick i sits at fraction i/4 of the window, both in x and in time, giving five labels
            // including both ends.
            long timeAtIndex = startTime + (long) (((double) i / dateCount) * timeSpan);
            calendar.setTimeInMillis(timeAtIndex);
            // Calendar.MONTH is zero-based, hence the +1; labels read like 3/15.
            String dateStr = (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
            
            // 根据位置调整文字对齐方式
            if (i == 0) { // 第一个日期，左对齐
                // The outer labels are aligned inward, so their text stays over the bar area
                // instead of being centred across its edges.
                dateTextPaint.setTextAlign(Paint.Align.LEFT);
            } else if (i == dateCount) { // 最后一个日期，右对齐
                dateTextPaint.setTextAlign(Paint.Align.RIGHT);
            } else { // 中间日期，居中
                dateTextPaint.setTextAlign(Paint.Align.CENTER);
            }
            
            canvas.drawText(dateStr, x, dateY, dateTextPaint);
            
            // 从日期文本底部开始绘制网格线，长度等于全部条目的高度
            float lineStartY = dateY + 4f * density; // 日期文本底部稍微偏移一点
            canvas.drawLine(x, lineStartY, x, lineStartY + totalGridHeight, gridPaint);
        }
        
        // 恢复默认对齐方式
        dateTextPaint.setTextAlign(Paint.Align.CENTER);
        
        // 绘制甘特图条目
        float startY = dateY + 6f * density;
        float nameTextPadding = 4f * density;
        float cornerRadius = 4f * density;
        for (int i = 0; i < items.size(); i++) {
            GanttItem item = items.get(i);
            float y = startY + i * (barHeight + barSpacing);

            // 名称处理：超出宽度按字符截断再加..
            String displayName = item.name;
            float maxNameWidth = nameWidth - nameTextPadding;
            if (displayName == null) {
                displayName = "";
            } else if (nameTextPaint.measureText(displayName) > maxNameWidth) {
                String base = displayName;
                // Drops one trailing character at a time until the prefix plus ".." fits; if even
                // ".." alone is too wide the loop ends with an empty prefix and only ".." is
                // drawn.
                while (base.length() > 0 && nameTextPaint.measureText(base + "..") > maxNameWidth) {
                    base = base.substring(0, base.length() - 1);
                }
                displayName = base + "..";
            }

            // 在条目中垂直居中绘制名称（垂直居中定位，左对齐，禁止换行）
            float itemCenterY = y + barHeight / 2f;
            // ascent is negative, so this is the offset from the baseline to the glyphs' vertical
            // centre; subtracting it puts that centre on the row centre.
            float textHalfHeight = (nameTextPaint.descent() + nameTextPaint.ascent()) / 2f;
            float nameY = itemCenterY - textHalfHeight;
            canvas.drawText(displayName, padding, nameY, nameTextPaint);
            
            // 绘制时间条
            long barStart = Math.min(Math.max(item.start, startTime), endTime);
            // 86399999 ms is one day minus 1 ms, so an item drawn to its end date covers that
            // whole day; the start is clamped into the window and the end is capped at endTime.
            long barEnd = Math.min(item.end + 86399999L, endTime); // 包含结束日期
            float barX1 = barStartX + (float) (barStart - startTime) / timeSpan * barAreaWidth;
            float barX2 = barStartX + (float) (barEnd - startTime) / timeSpan * barAreaWidth;
            // A 4dp minimum width keeps very short items, and items clamped to a window edge,
            // visible.
            if (barX2 - barX1 < 4f * density) barX2 = barX1 + 4f * density;
            barPaint.setColor(item.color);
            RectF rect = new RectF(barX1, y, barX2, y + barHeight);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, barPaint);
        }
        
        // 绘制今日线
        float totalInnerHeight = (barHeight + barSpacing) * items.size();
        long now = System.currentTimeMillis();
        // The today line is drawn only while the current time lies inside the window.
        if (now >= startTime && now <= endTime) {
            float x = barStartX + (float) (now - startTime) / timeSpan * barAreaWidth;
            // 从条目起始位置 dateY + 6dp 开始，延伸全部条目的高度
            canvas.drawLine(x, dateY + 6f * density, x, dateY + 6f * density + totalInnerHeight, todayPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float padding = 12f * density;
        float spacing = 8f * density;
        float barHeight = 20f * density;
        // Takes the parent's offered width whatever the spec mode; only the height is computed.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float dateHeight = padding + dateTextPaint.getTextSize() + 6f * density;
        // Mirrors onDraw's layout: header, then 20dp bar plus 8dp gap per row, then 12dp padding;
        // e.g. density 2, 3 items: 24+24+12 header, 3*56 rows, 24 padding = 252px.
        float totalHeight = dateHeight + items.size() * (barHeight + spacing) + padding;
        // An empty list collapses the view to zero height.
        if (items.isEmpty()) totalHeight = 0;
        setMeasuredDimension(width, (int) (totalHeight + 0.5f));
    }

    public void setItems(List<GanttItem> list) {
        // The list is kept by reference; with an empty list startTime, endTime and timeSpan keep
        // their old values.
        this.items = list;
        if (!list.isEmpty()) {
            long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
            for (GanttItem item : items) {
                if (item.start < min) min = item.start;
                if (item.end > max) max = item.end;
            }
            // 包含结束日期的整天
            max += 86_399_999L;
            long MAX_SPAN = 90L * 86_400_000L; // 90天上限
            long MIN_SPAN = 7L * 86_400_000L;  // 7天下限
            // Clamps the window to 7..90 days by moving only its end, so items starting later than
            // 90 days after the earliest start fall past endTime.
            if (max - min > MAX_SPAN) max = min + MAX_SPAN;
            if (max - min < MIN_SPAN) max = min + MIN_SPAN;
            startTime = min;
            endTime = max;
            // 以天为单位调整：确保天数为4的倍数
            long totalMs = endTime - startTime;
            // Rounds the window up to whole days, then up to a multiple of 4; e.g. items from day
            // 0 to day 9 give 10 days minus 1 ms, rounded up to 10 days, so 2 more days are added.
            long days = totalMs / 86_400_000L;
            if (totalMs % 86_400_000L != 0L) days += 1; // 向上取天
            long remainder = days % 4L;
            if (remainder != 0L) {
                endTime = endTime + (4L - remainder) * 86_400_000L;
            }
            timeSpan = endTime - startTime;
        }
        requestLayout();
        invalidate();
    }

}
