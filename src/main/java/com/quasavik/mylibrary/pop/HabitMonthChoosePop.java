/*
 * Year-and-month picker with twelve month cells and two year arrows, each click stream throttled
 * to 300 ms. Month clicks go to a u_2 built with this popup, the 1-based month number and 21. The
 * arrows go to a HabitMonthConsumer given 0 for the previous-year arrow and 1 for the next-year
 * arrow. updateMonthViews repaints the title and highlight from the public year and selectedMonth
 * fields, so any code that changes those fields must call it afterwards.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

public class HabitMonthChoosePop extends BasePopupWindow {

    public int year;
    public int selectedMonth;
    public final TextView titleView;
    /**
     * Index i holds the view id for month i + 1, so the month number is always the array index
     * plus one.
     */
    public final int[] monthViewIds = {
            R.id.tv_month_1, R.id.tv_month_2, R.id.tv_month_3,
            R.id.tv_month_4, R.id.tv_month_5, R.id.tv_month_6,
            R.id.tv_month_7, R.id.tv_month_8, R.id.tv_month_9,
            R.id.tv_month_10, R.id.tv_month_11, R.id.tv_month_12
    };
    public final RangeCallback monthListener;

    public HabitMonthChoosePop(Context context, int year, int selectedMonth, RangeCallback monthListener) {
        super(context);
        setContentView(R.layout.pop_habit_month_choose);
        this.year = year;
        this.selectedMonth = selectedMonth;
        titleView = (TextView) findViewById(R.id.tv_month_title);
        this.monthListener = monthListener;

        // 绑定月份点击监听
        for (int i = 0; i < monthViewIds.length; i++) {
            TextView view = (TextView) findViewById(monthViewIds[i]);
            // The tag stores the 1-based month, so index 0 is tagged 1.
            view.setTag(i + 1);
            HabitUtils.clicksOf(view)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new androidx.media3.exoplayer.u_2(this, i + 1, 21));
        }
        HabitUtils.clicksOf(findViewById(R.id.iv_last_year))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new HabitMonthConsumer(this, 0));

        HabitUtils.clicksOf(findViewById(R.id.iv_next_year))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new HabitMonthConsumer(this, 1));

        // Paints the initial title and highlight, since the loop above only wires listeners.
        updateMonthViews();
    }


    public final void updateMonthViews() {
        String yearStr = String.format(Locale.getDefault(), "%d年", year);
        titleView.setText(yearStr);
        for (int i = 0; i < monthViewIds.length; i++) {
            TextView view = (TextView) findViewById(monthViewIds[i]);
            // Only the cell whose month equals selectedMonth gets the blue rounded background and
            // white text, and the rest become transparent. A selectedMonth outside 1..12
            // highlights no cell.
            if (i + 1 == selectedMonth) {
                view.setBackgroundResource(R.drawable.bg_blue_color_corner_8);
                view.setTextColor(getContext().getColor(R.color.white));
            } else {
                view.setBackgroundColor(getContext().getColor(R.color.color_translate));
                view.setTextColor(getContext().getColor(R.color.color_title_2));
            }
        }
    }
}
