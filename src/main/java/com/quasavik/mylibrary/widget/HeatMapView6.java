/*
 * Draws the current month as a Monday-first, seven-column grid of rounded squares, shaded by one
 * value per day. The month length and the blank cells before the 1st are fixed in the constructor,
 * so a view kept past the month end keeps the old layout. setDailyData stores the values (index 0
 * is day 1) with their maximum, and onDraw sets each day's opacity from value/maxCount. onMeasure
 * and both branches of onDraw take the row count from the same daysInMonth + firstDayOffset total.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HeatMapView6 extends View {

    public final Paint fillPaint;
    public final Paint backgroundPaint;
    public final Paint blankPaint;  // 用于填充空白格子

    public int cellSize = 50;
    public int spacing = 10;
    /**
     * Largest value from the last setDailyData call and never left at 0 there, so onDraw's opacity
     * formula never divides by zero.
     */
    public double maxCount = 0.0;
    public int baseColor = Color.GREEN;

    public final int daysInMonth;        // 当月天数
    public final int firstDayOffset;     // 1号前的空白格数（周一为第一列）

    public List<Double> dailyData;

    public HeatMapView6(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        blankPaint = new Paint();  // 初始化空白格子画笔
        blankPaint.setColor(Color.TRANSPARENT);
        blankPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(getContext().getColor(R.color.color_bg_2));
        backgroundPaint.setAntiAlias(true);
        baseColor = getContext().getColor(R.color.color_blue);
        Calendar cal = Calendar.getInstance();
        // Moving to the 1st makes DAY_OF_WEEK below describe the month's first day; e.g. a Sunday
        // (1) gives (1 + 5) % 7 = 6 blank cells and a Monday (2) gives 0.
        cal.set(Calendar.DAY_OF_MONTH, 1);

        daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK: 1=周日..7=周六; 映射到(周一=0)布局 => (dayOfWeek + 5) % 7
        firstDayOffset = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;

        dailyData = new ArrayList<>();
    }

    public String getMonthInfo() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        return String.format("%d年%d月, 天数: %d, 开头偏移: %d", year, month, daysInMonth, firstDayOffset);
    }

    /**
     * A null list becomes empty; the list is kept by reference, and maxCount is only recomputed
     * here, so later edits to the list are not rescaled.
     */
    public void setDailyData(List<Double> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        this.dailyData = data;

        maxCount = 0.0;
        for (double c : dailyData) {
            if (c > maxCount) maxCount = c;
        }
        // All-zero or all-negative data leaves 0 here, which would divide by zero; 1.0 is harmless
        // because non-positive values draw as background anyway.
        if (maxCount == 0.0) maxCount = 1.0;

        invalidate();
    }

    public void setCellSize(int px) {
        cellSize = px;
        requestLayout();
        invalidate();
    }

    public void setSpacing(int px) {
        spacing = px;
        requestLayout();
        invalidate();
    }

    public void setBaseColor(int color) {
        baseColor = color;
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalCells = daysInMonth + firstDayOffset;
        // Ceiling of totalCells / 7: a 31-day month starting on Sunday has 6 + 31 = 37 cells,
        // giving (37 + 6) / 7 = 6 rows.
        int rows = (totalCells + 6) / 7;
        // The measure specs are ignored; with the defaults the width is (50 + 10) * 7 + 10 = 430
        // px.
        int width = (cellSize + spacing) * 7 + spacing;
        int height = (cellSize + spacing) * rows + spacing;
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, every real day is drawn in backgroundPaint and the padding cells in
        // transparent blankPaint, so the grid shape stays visible.
        if (dailyData == null || dailyData.isEmpty()) {
            // 如果dailyData为空，所有日期格子以背景色绘制表示无数据
            int totalCells = daysInMonth + firstDayOffset;
            int rows = (totalCells + 6) / 7;

            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < 7; col++) {
                    int index = row * 7 + col;
                    if (index < firstDayOffset) {
                        drawCell(canvas, col, row, blankPaint);
                    } else if (index >= firstDayOffset && index < firstDayOffset + daysInMonth) {
                        drawCell(canvas, col, row, backgroundPaint);
                    } else {
                        drawCell(canvas, col, row, blankPaint);
                    }
                }
            }
            return;
        }

        // 绘制逻辑
        int totalCells = daysInMonth + firstDayOffset;
        int rows = (totalCells + 6) / 7;

        int day = 1; // 用于跟踪当前日期

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 7; col++) {
                int index = row * 7 + col;
                if (index < firstDayOffset) {
                    drawCell(canvas, col, row, blankPaint);
                } else if (index >= firstDayOffset && index < firstDayOffset + daysInMonth) {
                    // 检查 dailyData 是否有足够的数据
                    if (day <= dailyData.size()) {
                        // day is 1-based while the list is 0-based, and the size check above means
                        // a shorter list just leaves later days as background.
                        double dataValue = dailyData.get(day - 1);

                        if (dataValue > 0) {
                            // Opacity runs from 60 up to 255 at maxCount; e.g. value 5 with
                            // maxCount 10 gives 60 + 97 = 157.
                            int alpha = 60 + (int) (dataValue / maxCount * 195.0);
                            // Keeps the RGB of baseColor and replaces its alpha byte with the
                            // computed one.
                            int color = baseColor & 0x00FFFFFF;
                            color |= (alpha << 24);
                            fillPaint.setColor(color);
                            drawCell(canvas, col, row, fillPaint);
                        } else {
                            drawCell(canvas, col, row, backgroundPaint);
                        }
                    } else {
                        // 当数据不足时，将日期绘制为背景色
                        drawCell(canvas, col, row, backgroundPaint);
                    }
                    // Incremented for every real day, even one without data, so the next cell
                    // still maps to the following date.
                    day++; // 每绘制一个实际日期就递增
                } else {
                    drawCell(canvas, col, row, blankPaint);
                }
            }
        }
    }



    public final void drawCell(Canvas canvas, int col, int row, Paint p) {
        // Cells start at the view's top-left corner with a cellSize + spacing stride; corners are
        // rounded by a quarter of cellSize.
        float left = col * (cellSize + spacing);
        float top = row * (cellSize + spacing);
        float right = left + cellSize;
        float bottom = top + cellSize;

        // 绘制圆角矩形
        canvas.drawRoundRect(left, top, right, bottom, cellSize / 4f, cellSize / 4f, p);
    }
}
