/*
 * Builds a month grid of square day cells under a row of Monday-to-Sunday headers. setupCalendar
 * stores the colour, items and listener, clears existing children, and adds the header grid and
 * then the day grid, so calling it again rebuilds everything. Each item must be a ScheduleItem2,
 * and its flags choose the cell background. setTodayBorder only takes effect on the next
 * setupCalendar call, because the flag is read there.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.AppUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ScheduleItem2;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {

    public String colorHex;
    public GridLayout gridLayout;
    public List items;
    public DayClickListener dayClickListener;
    public boolean showTodayBorder = false;
    public int itemCount,cellSize = 100;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // One seventh of the screen width after a 50 dp margin, used for both header widths and
        // the square day cells.
        cellSize = (screenWidth - AppUtils.dpToPx(getContext(), 50f)) / 7;
    }

    public void setTodayBorder(boolean todayBorder) {
        showTodayBorder = todayBorder;
    }

    public final void setupCalendar(String colorHex, ArrayList items, DayClickListener dayClickListener) {

        this.colorHex = colorHex;
        this.dayClickListener = dayClickListener;
        this.items = items;

        removeAllViews();
        Context context = getContext();

        setOrientation(VERTICAL);

        // 添加标题行（周一至周日）
        String[] dayHeaders = {"一","二","三","四","五","六","日"};

        GridLayout headerGrid = new GridLayout(context);
        headerGrid.setColumnCount(7);
        headerGrid.setRowCount(1);

        for (String d : dayHeaders) {
            TextView tv = new TextView(context);
            tv.setTextSize(18);
            tv.setText(d);
            tv.setGravity(Gravity.CENTER);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cellSize;
            lp.height = GridLayout.LayoutParams.WRAP_CONTENT;
            // 15 dp below each header, converted to pixels.
            lp.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
            tv.setLayoutParams(lp);

            headerGrid.addView(tv);
        }
        addView(headerGrid);

        // 初始化主 gridLayout
        gridLayout = new GridLayout(context);
        gridLayout.setColumnCount(7);

        // 填充日子
        itemCount = this.items.size();
        // Cells fill the seven columns left to right in list order, so each cell's weekday depends
        // only on its position in the list.
        for (int j = 0; j < itemCount; j++) {
            ScheduleItem2 item = (ScheduleItem2) this.items.get(j);

            TextView tv = new TextView(getContext());
            // The click hands back subtitle, not title, and reads the listener field at the moment
            // of the tap.
            tv.setOnClickListener(v -> this.dayClickListener.onDayClick(item.subtitle));
            tv.setText(item.title);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getContext().getColor(R.color.white));

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            int userSpacing = cellSize;
            lp.width = userSpacing;
            lp.height = userSpacing;
            tv.setLayoutParams(lp);

            boolean isToday = item.repeat;
            boolean hasSchedule = item.enabled;
            boolean isCheckIn = item.allDay;

            // 设置背景
            if (isCheckIn || isToday || hasSchedule) {
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE);
                // A radius far larger than the cell turns the rectangle into a circle or pill
                // shape.
                bg.setCornerRadius(300);

                int note_color = item.color;

                if (isToday) {
                    // With the border option, today is outlined in its own colour, or in colorHex
                    // when that colour is white; without it, today is filled with colorHex.
                    if (showTodayBorder) {
                        if (note_color != Color.WHITE) {
                            bg.setStroke(5, note_color);
                        } else {
                            bg.setStroke(5, Color.parseColor(colorHex));
                        }
                    } else {
                        // 今天填充颜色，透明度 70%
                        bg.setColor((Color.parseColor(colorHex) & 0x00FFFFFF) | 0xB2000000);
                    }
                } else if (hasSchedule) {
                    // 日程：绿色填充，透明度 70%
                    bg.setColor((getContext().getColor(R.color.color_green) & 0x00FFFFFF) | 0xB2000000);
                }

                // Check-in is applied last, so its stroke replaces a today stroke while any fill
                // set above stays.
                if (isCheckIn) {
                    if (note_color != Color.WHITE) {
                        bg.setStroke(5, note_color);
                    } else {
                        bg.setStroke(5, Color.parseColor(colorHex));
                    }
                }

                tv.setBackground(bg);
            } else {
                tv.setBackgroundColor(getContext().getColor(R.color.color_translate)); // 无内容
            }

            gridLayout.addView(tv);
        }

        addView(gridLayout);
    }

}
