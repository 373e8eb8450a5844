/*
 * Builds a month grid of round day cells under weight-stretched weekday headers, with fill opacity
 * optionally scaled by each day's count. Callers set colorHex, items, showIntensity and
 * maxIntensity directly, then call refresh or buildGrid. That call removes all children and
 * rebuilds both grids from the current field values. A tapped cell passes its whole ScheduleItem2
 * to whichever DayTapListener is held when the tap occurs.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ScheduleItem2;

import java.util.List;

public class CalendarView2 extends LinearLayout {
    public String colorHex;
    public GridLayout gridLayout;
    public List items;
    public DayTapListener dayTapListener;
    public final int cellSize;
    public boolean showIntensity = false;  // 是否显示强度色阶
    public int maxIntensity = 1;            // 最大强度值（用于计算透明度）

    public CalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        // One seventh of the screen width after a 50 dp margin, computed once at construction.
        this.cellSize = (context.getResources().getDisplayMetrics().widthPixels
                - (int)(50 * context.getResources().getDisplayMetrics().density)) / 7;
    }

    /** The name HabitMonthBottomPop calls: rebuilds the grid. */
    public final void refresh() {
        buildGrid();
    }

    /**
     * 构建日历表格
     */
    public final void buildGrid() {
        this.removeAllViews();
        GridLayout headerGrid = new GridLayout(this.getContext());
        headerGrid.setColumnCount(7);
        String[] dayHeaders = new String[]{"一", "二", "三", "四", "五", "六", "日"};

        for(int i = 0; i < 7; ++i) {
            String d = dayHeaders[i];
            TextView tv = new TextView(this.getContext());
            tv.setText(d);
            tv.setGravity(Gravity.CENTER);
            // Integer.MIN_VALUE is GridLayout.UNDEFINED, so each header takes the next column with
            // weight 1 and the seven share the width equally.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(Integer.MIN_VALUE, 1.0F), GridLayout.spec(Integer.MIN_VALUE, 1.0F));
            tv.setLayoutParams(lp);
            headerGrid.addView(tv);
        }

        this.addView(headerGrid);
        this.gridLayout = new GridLayout(this.getContext());
        this.gridLayout.setColumnCount(7);
        // With no items, only the header row is shown.
        if (this.items != null) {
            for (ScheduleItem2 item : (List<ScheduleItem2>) this.items) {
                TextView tv = new TextView(this.getContext());
                tv.setText(item.title);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(this.getContext().getColor(R.color.white));
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = this.cellSize;
                lp.height = this.cellSize;
                tv.setLayoutParams(lp);

                android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);

                if (item.repeat) {
                    int strokeColor = item.color;
                    // -1 is opaque white as an int colour, and is replaced by colorHex for the
                    // ring.
                    if (strokeColor == -1) {
                        strokeColor = Color.parseColor(this.colorHex);
                    }
                    // 2 dp ring width in pixels.
                    int strokeWidth = (int)(2 * this.getContext().getResources().getDisplayMetrics().density);
                    bg.setStroke(strokeWidth, strokeColor);
                }

                if (item.allDay) {
                    int baseColor = Color.parseColor(this.colorHex);

                    if (this.showIntensity) {
                        int count = item.count;
                        // Zero or negative counts stay transparent even on a check-in day.
                        if (count <= 0) {
                            bg.setColor(Color.TRANSPARENT);
                        } else {
                            // 透明度范围 30%~100%，随数值线性增长
                            int minAlpha = 76;   // 30%
                            int maxAlpha = 255;  // 100%
                            // Alpha runs linearly from 76 at count 0 to 255 at maxIntensity; e.g.
                            // count 3 with maxIntensity 6 gives 0.5 * 179 + 76 = 165, and counts
                            // above the maximum are capped at 255.
                            int alpha = (int)((float)count / (float)this.maxIntensity * (maxAlpha - minAlpha)) + minAlpha;
                            alpha = Math.min(alpha, 255);
                            bg.setColor((alpha << 24) | (baseColor & 0x00FFFFFF));
                        }
                    } else {
                        // 固定 70% 透明度
                        bg.setColor((baseColor & 0x00FFFFFF) | 0xB2000000);
                    }
                } else {
                    // 如果不是打卡日，确保背景透明
                    bg.setColor(Color.TRANSPARENT);
                }

                tv.setBackground(bg);
                // The listener field is read at tap time, so setOnDayClickListener may be called
                // after the grid is built.
                tv.setOnClickListener(v ->  dayTapListener.onDayTap(item));
                gridLayout.addView(tv);
            }
        }

        this.addView(this.gridLayout);
    }

    public void setOnDayClickListener(DayTapListener dayTapListener) {
        this.dayTapListener = dayTapListener;
    }
}
