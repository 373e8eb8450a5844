/*
 * Draws the current year as a week-by-weekday grid of rounded squares. Each day whose yyyy-MM-dd
 * key is in datesWithData is filled; the other days are drawn in the same color at half opacity.
 * setColorData sets both paints, picks 365 or 366 days and redraws, and setDatesWithData swaps the
 * set and redraws. The day count is a static field read by both onDraw and onMeasure, so it is
 * shared by all instances of this class.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class HeatMapView2 extends View {

    public Paint filledPaint;    // 有数据格子的画笔
    public Paint emptyPaint;  // 无数据格子的画笔
    /**
     * Separate from HeatMapView's static field; setColorData on any HeatMapView2 resets it for all
     * of them.
     */
    public static int daysInMonth = 365;// 每年天数
    public final int cellSize = 40;// 每项大小
    public final int cellSpacing = 4;//间隔
    public Set datesWithData; // 存储有数据的日期集合

    public HeatMapView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        filledPaint = new Paint();
        filledPaint.setColor(Color.TRANSPARENT); // 填充色
        emptyPaint = new Paint();
        emptyPaint.setColor(Color.TRANSPARENT); // 空白格子颜色
        datesWithData = new HashSet<>();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 当年 1 月 1 日
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // 1 = SUNDAY, 2 = MONDAY, ...

        int offset;
        // Monday-first index of January 1, so a year starting on a Friday (6) gives offset 4 and
        // day 1 sits in the fifth weekday row.
        if(firstDayOfWeek==1){
            offset = 6;
        }else {
            // 偏移量：确保从周一开始
            offset = (firstDayOfWeek - Calendar.MONDAY + 7) % 7; // 计算偏移
        }

        for (int day = 1; day <= daysInMonth; day++) {

            // row counts weeks and drives the horizontal position, while column counts weekdays
            // and drives the vertical one.
            int row = (day - 1 + offset) / 7;
            int column = (day - 1 + offset) % 7;

            float left = cellSpacing + row * (cellSize + 2 * cellSpacing);
            float top = cellSpacing + column * (cellSize + 2 * cellSpacing);
            RectF rectF = new RectF(left, top, left + cellSize, top + cellSize);

            // 将一年中的第几天换算为具体日期
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.set(Calendar.DAY_OF_YEAR, day);
            // Locale.US keeps the digits ASCII, so keys compare equal to stored strings whatever
            // the device locale. Day 60 of a non-leap year gives a key ending -03-01.
            String currentDate = String.format(Locale.US, "%04d-%02d-%02d", dayCalendar.get(Calendar.YEAR), dayCalendar.get(Calendar.MONTH) + 1, dayCalendar.get(Calendar.DAY_OF_MONTH));

            if (datesWithData.contains(currentDate) ) {
                canvas.drawRoundRect(rectF, 6, 6, filledPaint);
            }else {
                canvas.drawRoundRect(rectF, 6, 6, emptyPaint);
            }

        }
    }
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ceil(365 / 7.0) and ceil(366 / 7.0) are both 53, so the width is 53 * 48 + 4 = 2548 px,
        // and the height fits seven weekday rows.
        int desiredWidth = (int) Math.ceil(daysInMonth / 7.0) * (cellSize + 2 * cellSpacing) + cellSpacing;
        int desiredHeight = 7 * (cellSize + 2 * cellSpacing) + cellSpacing;
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    public void setColorData(String color){
        int themeColor = Color.parseColor(color); // 颜色

        filledPaint = new Paint();
        filledPaint.setColor(themeColor); // 填充色

        emptyPaint = new Paint();
        // Color for empty days: the theme color's RGB is kept and its alpha is forced to 0x7F.
        emptyPaint.setColor((themeColor & 0x00FFFFFF) | 0x7F000000); // 空白格子颜色

        // 当前年份
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // 判断是否为闰年，并设置全年天数
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            daysInMonth = 366; // 闰年
        } else {
            daysInMonth = 365; // 非闰年
        }
        // Redraws so the new colors and day count appear without waiting for a data change.
        invalidate();
    }
    // 设置有数据的日期
    public void setDatesWithData(Set<String> dates) {
        // The caller's set is kept as it is, so later edits to it appear at the next redraw.
        this.datesWithData = dates;
        invalidate(); // 更新视图
    }
}
