/*
 * Draws the current month as a seven-column grid of rounded squares, Monday first, with blank
 * cells before the 1st and after the last day. The month length and the offset of the 1st are
 * fixed in the constructor from the calendar at creation. Callers pass two-digit day strings such
 * as "05". In plain mode a listed day is filled with the base colour. In data mode its opacity
 * grows with how often the string repeats. Every setter triggers a redraw.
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
import java.util.HashMap;
import java.util.List;

/**
 * 当月的热力图，每格代表一天，按周一至周日排列
 */
public class HeatMapView3 extends View {
    public final Paint activePaint, emptyPaint, blankPaint;
    public final int cellSize = 40, cellGap = 10;
    public final int daysInMonth;
    public final int firstDayOffset;
    public List dateList;

    /**
     * Maps each day string to the number of times it appears in the last list passed in.
     */
    public final HashMap dateCounts;
    public boolean dataMode = false;
    public int baseColor = Color.GREEN;
    /**
     * Reset to 1 rather than 0, so the intensity division in onDraw never divides by zero.
     */
    public int maxCount = 1;

    public HeatMapView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        activePaint = new Paint();
        activePaint.setColor(baseColor);

        emptyPaint = new Paint();
        emptyPaint.setColor(getContext().getColor(R.color.color_bg_2));

        blankPaint = new Paint();
        blankPaint.setColor(Color.TRANSPARENT);

        dateList = new ArrayList<>();
        dateCounts = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so (d + 5) % 7 maps Monday to 0
        // and Sunday to 6. A month starting on Wednesday (4) gets (4 + 5) % 7 = 2 blank leading
        // cells.
        firstDayOffset = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public void setDatesWithData(List<String> dates) {
        // The caller's list is kept by reference, so changing it later changes what plain mode
        // draws.
        dateList = dates;
        dateCounts.clear();
        maxCount = 1;
        for (String date : dates) {
            Integer count = (Integer) dateCounts.get(date);
            if (count == null) {
                dateCounts.put(date, 1);
            } else {
                int newCount = count + 1;
                dateCounts.put(date, newCount);
                // maxCount only rises on a repeat, so a list with no duplicates leaves it at 1.
                if (newCount > maxCount) {
                    maxCount = newCount;
                }
            }
        }
        invalidate(); // 数据更新后重绘
    }

    public void setMode(boolean mode) {
        this.dataMode = mode;
        invalidate();
    }

    public void setBaseColor(int color) {
        this.baseColor = color;
        activePaint.setColor(color);
        invalidate();
    }

    /**
     * Takes a string that Color.parseColor accepts, such as "#RRGGBB". An unreadable string throws
     * before any field changes.
     */
    public void setColorData(String color) {
        this.baseColor = Color.parseColor(color);
        activePaint.setColor(this.baseColor);
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按当月的行数计算尺寸
        int rows = (firstDayOffset + daysInMonth + 6) / 7;
        // With offset 2 and 31 days, rows = (2 + 31 + 6) / 7 = 5. The size is then 50 * 7 + 10 =
        // 360 by 50 * 5 + 10 = 260 pixels, whatever the measure specs are.
        int width = (cellSize + cellGap) * 7 + cellGap;
        int height = (cellSize + cellGap) * rows + cellGap;
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rows = (firstDayOffset + daysInMonth + 6) / 7;
        int day = 1;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 7; col++) {
                int cellIndex = row * 7 + col;
                // Cell indices below the offset are leading blanks. The next daysInMonth indices
                // are days in order, and any index past them is a trailing blank.
                if (cellIndex < firstDayOffset) {
                    drawCell(canvas, col, row, blankPaint);
                } else if (cellIndex < firstDayOffset + daysInMonth) {
                    // The zero padding makes the key match strings like "07". Only the day is
                    // compared, never the month or year.
                    String dayStr = (day < 10) ? "0" + day : String.valueOf(day);
                    if (dataMode) {
                        Integer dayCount = (Integer) dateCounts.get(dayStr);
                        if (dayCount != null && dayCount > 0) {
                            // The copy keeps each day's alpha from changing activePaint, which
                            // plain mode still uses.
                            Paint currentPaint = new Paint(activePaint);
                            // 透明度在 30 到 255 之间随次数增加
                            float intensity = (float) dayCount / maxCount;
                            // With a count of 2 and a maxCount of 4, the intensity is 0.5 and the
                            // alpha is (int) (0.5 * 225 + 30) = 142.
                            int alpha = (int) (intensity * 225.0F + 30.0F);
                            // Keeps the base colour's RGB bits and replaces only its alpha byte.
                            int color = (baseColor & 0x00FFFFFF) | (alpha << 24);
                            currentPaint.setColor(color);
                            drawCell(canvas, col, row, currentPaint);
                        } else {
                            drawCell(canvas, col, row, emptyPaint);
                        }
                    } else {
                        drawCell(canvas, col, row, dateList.contains(dayStr) ? activePaint : emptyPaint);
                    }
                    day++;
                } else {
                    drawCell(canvas, col, row, blankPaint);
                }
            }
        }
    }

    public final void drawCell(Canvas canvas, int col, int row, Paint paint) {
        // Cells are placed from the origin in steps of 50 pixels, so the spare gap from onMeasure
        // falls on the right and bottom edges.
        float left = col * (cellSize + cellGap);
        float top = row * (cellSize + cellGap);
        float right = left + cellSize;
        float bottom = top + cellSize;
        canvas.drawRoundRect(left, top, right, bottom, cellSize / 4f, cellSize / 4f, paint); // 圆角占尺寸25%
    }
}
