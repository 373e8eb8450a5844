/*
 * Draws one month as a Monday-first grid of seven columns, with transparent cells before day 1 and
 * after the last day. Days are matched by yyyy-MM-dd keys built from year and month. In normal
 * mode a day is filled when its key is in datesList; in heat mode its alpha grows with its count
 * in countMap. setCurrentMonth parses a date string, recomputes the layout through updateCalendar,
 * loads the data and requests a new layout. setDatesWithData rebuilds countMap and maxCount.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;
import app.net.AppUtils;
import app.store.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 使用margin分割方块 大小布局一样
 */
public class HeatMapView4 extends View {
    public final  int cellSize = 60;// 每项宽高
    /**
     * Replaced in the constructor by 6 dp converted to pixels. It is used between cells and as
     * extra width and height in onMeasure.
     */
    public int padding = 20; // 格子间距

    public final  Paint basePaint;
    public final Paint emptyPaint;
    public final Paint blankPaint;

    public int year;    // 年份
    public int month;   // 0-11
    public int daysInMonth;
    public int firstDayOffset; // 0=周一

    public boolean heatMode = false; // 是否是热力模式

    /**
     * Field initializers run after super(), so getContext() already returns the context here.
     */
    public int baseColor = getContext().getColor(R.color.color_blue);
    public int maxCount = 1;
    /**
     * yyyy-MM-dd strings; the list may hold repeats, which setDatesWithData counts.
     */
    public List datesList;
    public final HashMap countMap;

    public HeatMapView4(Context context, AttributeSet attrs) {
        super(context, attrs);

        padding =  AppUtils.dpToPx(getContext(),6);

        basePaint = new Paint();
        basePaint.setColor(baseColor);

        emptyPaint = new Paint();
        emptyPaint.setColor(getContext().getColor(R.color.color_bg_2)); // 空白格子颜色

        blankPaint = new Paint();
        blankPaint.setColor(Color.TRANSPARENT);

        datesList = new ArrayList<>();
        countMap = new HashMap();

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        updateCalendar();
    }

    /* -------------------  计算 1 号位置与当月天数 ------------------- */
    public final void updateCalendar() {
        // Derives the day count and the Monday-first offset of day 1 from year and a 0-based
        // month. It neither redraws nor remeasures.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, 1);
        daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
/*
    (dayOfWeek - Calendar.MONDAY + 7) % 7
    将 “周一 = 2 … 周日 = 1” 映射为 “周一 = 0 … 周日 = 6”。
*/
        int dow = c.get(Calendar.DAY_OF_WEEK);              // 1=SUNDAY … 7=SATURDAY
        // A month starting on Sunday (1) gives (1 - 2 + 7) % 7 = 6, which is the last column.
        firstDayOffset = (dow - Calendar.MONDAY + 7) % 7;   // 0=周一，6=周日
    }

    /* -------------------  绘制  ------------------- */
    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Offset 6 with 31 days gives 37 cells and (37 + 6) / 7 = 6 rows.
        int totalCells = firstDayOffset + daysInMonth;
        int rows = (totalCells + 6) / 7;          // 向上取整

        int day = 1;
        for(int row = 0; row < rows; row++){
            for(int col = 0; col < 7; col++){
                int cellIndex = row * 7 + col;

                if(cellIndex < firstDayOffset){          // 上月补位
                    drawCell(canvas, col, row, blankPaint);
                }else if(cellIndex >= firstDayOffset + daysInMonth){ // 下月补位
                    drawCell(canvas, col, row, blankPaint);
                }else{                                   // 当月实际日期
                    String dateStr = day < 10 ? StringUtils.concat("0", day) : String.valueOf(day);
                    // The key is the year, a two-digit month and a two-digit day, so March 5
                    // becomes year-03-05, matching the strings in datesList and countMap.
                    String key = String.format("%d-%02d-%s", year, month + 1, dateStr);
                    if(heatMode){                        // 热力模式：根据计数渐变
                        Integer count = (Integer) countMap.get(key);
                        if(count == null || count <= 0){
                            drawCell(canvas, col, row, emptyPaint);
                        }else{
                            // 透明度随数量占比加深
                            int alpha = (int) ((float) count / maxCount * 225f + 30f); // 30~255
                            Paint p = new Paint(basePaint);
                            p.setColor((baseColor & 0x00FFFFFF) | (alpha << 24));
                            drawCell(canvas, col, row, p);
                        }
                    }else{                               // 普通模式
                        drawCell(canvas, col, row, datesList.contains(key) ? basePaint : emptyPaint);
                    }
                    day++;
                }
            }
        }
    }

    public final void drawCell(Canvas canvas, int col, int row, Paint p) {
        // Cells start at the left and top edges with padding only between them; no leading offset
        // is added here.
        float l = col * (cellSize + padding);
        float t = row * (cellSize + padding);
        canvas.drawRoundRect(l, t, l + cellSize, t + cellSize,cellSize / 4f, cellSize / 4f, p);
    }

    /* -------------------  测量  ------------------- */
    @Override public final void onMeasure(int widthSpec, int heightSpec) {
        int rows = (firstDayOffset + daysInMonth + 6) / 7;
        // Seven cells plus eight paddings: if padding were 18 px, the width would be 18 + 7 * 78 =
        // 564 px.
        int w = padding + 7 * (cellSize + padding);
        int h = padding + rows * (cellSize + padding);
        setMeasuredDimension(w, h);
    }

    /* -------------------------------------------------
     * 对外方法
     * ------------------------------------------------- */
    /** 设置年月并刷新数据 */
    public final void setCurrentMonth(String yearMonth, ArrayList dataList) {
        try {
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            // The string must fit yyyy-MM-dd. Only its year and month are kept; the parsed day is
            // dropped.
            Date date = sdf.parse(yearMonth);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            updateCalendar();
            setDatesWithData(dataList);
        } catch (Exception e) {
            // Any exception during parsing or loading falls back to the current month with no
            // data.
            e.printStackTrace();
            // 解析失败就用系统当前月
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            updateCalendar();
            setDatesWithData(new ArrayList());
        }
        // A month may take another number of weeks, so the height is measured again.
        requestLayout();
    }

    /** 获取当前年月字符串 */
    public String getCurrentYearMonth() {
        // month is 0-based, so 1 is added with no zero-padding; March gives a suffix of -3.
        return year + "-" + (month + 1);
    }

    /** 普通模式：设置有数据的日期列表 */
    public void setDatesWithData(List<String> dates) {
        this.datesList = dates;
        // 同时重算热力图所需的计数
        countMap.clear();
        // Counts repeats: [a, a, b] gives a = 2, b = 1 and maxCount 2. maxCount never drops below
        // 1.
        maxCount = 1;
        for(String s : dates){
            Integer c = (Integer) countMap.get(s);
            if(c == null){
                countMap.put(s, 1);
            }else{
                countMap.put(s, c + 1);
                if(c + 1 > maxCount){
                    maxCount = c + 1;
                }
            }
        }
        invalidate();
    }

    /** 热力图模式：外部给出最大值做归一化 */
    public void setMaxCount(int max) {
        // setDatesWithData resets maxCount to the data's own maximum, so this override only holds
        // when called after it.
        this.maxCount = Math.max(max, 1);   // 至少 1
        invalidate();
    }

    /** 切换热力图模式 */
    public void setMode(boolean heatMode) {
        this.heatMode = heatMode;
        invalidate();
    }

    /** 自定义基色 */
    public void setBaseColor(int color) {
        this.baseColor = color;
        // basePaint is changed in place; heat-mode cells copy it and take their RGB from
        // baseColor.
        basePaint.setColor(color);
        invalidate();
    }
    public void setColorData(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot read.
        this.baseColor = Color.parseColor(color);
        basePaint.setColor(baseColor);
        invalidate();
    }
}
