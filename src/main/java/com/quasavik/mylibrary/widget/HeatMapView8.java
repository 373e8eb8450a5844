/*
 * Draws the last N days up to today as a grid of rounded squares, oldest first and filled row by
 * row. setDays builds the ordered yyyy-MM-dd keys and switches to 7 columns, and setData supplies
 * counts per key with their maximum. A cell is filled when its key has a positive count, either in
 * plain baseColor or, in heat-map mode, with opacity scaled by count/maxCount. Nothing is drawn
 * until setDays has run, because dates starts empty.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class HeatMapView8 extends View {

    public final Paint fillPaint;
    public final Paint emptyPaint;

    public int cellSize = 36;
    public int spacing = 10;
    /**
     * Stays 6 until setDays sets 7, so measurement before then uses 6 columns with the default
     * dayCount of 30.
     */
    public int columns = 6;

    public int dayCount = 30;

    // 打卡模式：false=纯颜色打卡；true=热力图打卡
    public boolean heatMapMode = false; // 默认为打卡模式
    public int baseColor = Color.GREEN;
    public int maxCount = 1;

    // date(yyyy-MM-dd) -> count
    public Map counts = new HashMap();

    public ArrayList dates = new ArrayList();

    public HeatMapView8(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint();
        fillPaint.setColor(baseColor);

        emptyPaint = new Paint();
        emptyPaint.setColor(getContext().getColor(R.color.color_bg_2));
    }

    // ---------------- Public APIs ----------------

    public void setDays(int days) {
        dayCount = days;
        columns = 7;
        ArrayList list = new ArrayList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // i counts down so the list runs from the oldest day to today; e.g. days = 3 gives today
        // minus 2, today minus 1, then today.
        for (int i = days - 1; i >= 0; i--) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -i);
            list.add(sdf.format(c.getTime()));
        }
        dates = list;
        requestLayout();
        invalidate();
    }

    public void setCellSize(int px) {
        cellSize = px;
        requestLayout();
        invalidate();
    }

    public void setSpacing(int px) {
        spacing = Math.max(0, px);
        requestLayout();
        invalidate();
    }

    public void setBaseColor(int color) {
        baseColor = color;
        fillPaint.setColor(baseColor);
        invalidate();
    }

    /**
     * 热力图模式 or 打卡模式
     */
    public void setHeatMapMode(boolean hmMode) {
        heatMapMode = hmMode;
        invalidate();
    }

    /**
     * data: date(yyyy-MM-dd) -> count
     */
    public void setData(Map<String, Integer> data) {
        if (data == null) data = new HashMap<>();
        // The map is kept by reference; maxCount starts at 1, so an empty map or one holding only
        // zeros still gives a non-zero divisor.
        counts = data;

        maxCount = 1;
        Iterator<Integer> it = data.values().iterator();
        while (it.hasNext()) {
            int c = it.next();
            if (c > maxCount) maxCount = c;
        }
        invalidate();
    }

    // ---------------- Measure / Draw ----------------

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ceiling division of days by columns; e.g. 30 days in 7 columns gives 5 rows, so the view
        // is 36 * 7 + 10 * 6 = 312 by 36 * 5 + 10 * 4 = 220 px, whatever the measure specs.
        int rows = (dayCount + columns - 1) / columns;
        int w = cellSize * columns + spacing * Math.max(0, columns - 1);
        int h = cellSize * rows + spacing * Math.max(0, rows - 1);
        setMeasuredDimension(w, h);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dates.isEmpty()) return;

        // Relies on dates holding at least dayCount keys, which setDays keeps by setting both
        // together.
        for (int i = 0; i < dayCount; i++) {
            int row = i / columns;
            int col = i % columns;

            String key = (String) dates.get(i);
            Integer ci = (Integer) counts.get(key);

            boolean hasCheckin = (ci != null && ci.intValue() > 0);

            Paint p;
            if (hasCheckin) {
                if (heatMapMode) {
                    // 热力图：透明度随 count 变化
                    p = new Paint(fillPaint);
                    // The ratio is clamped to 0.3..1 so light days stay visible; e.g. count 1 of
                    // maxCount 10 gives 0.3 and alpha 76, and count 5 gives alpha 127.
                    int alpha = 255;
                    if (ci != null) {
                        float ratio = Math.min(1f, ci / (float) maxCount);
                        float minRatio = 0.3f;
                        if (ratio < minRatio) ratio = minRatio;
                        alpha = (int) (255 * ratio);
                    }
                    int color = baseColor & 0x00FFFFFF;
                    color |= (Math.max(0, Math.min(255, alpha)) << 24);
                    p.setColor(color);
                } else {
                    // 打卡：统一 baseColor
                    p = fillPaint;
                }
            } else {
                p = emptyPaint;
            }

            // Cells start at the top-left corner with a cellSize + spacing stride and no outer
            // margin.
            int left = col * (cellSize + spacing);
            int top = row * (cellSize + spacing);
            canvas.drawRoundRect(left, top, left + cellSize, top + cellSize, cellSize / 4f, cellSize / 4f, p);
        }
    }
}
