/*
 * Handles taps on the goods analysis screen by mode: closing, choosing one of three meal periods,
 * or toggling the date range. A meal choice sets mealType, highlights its own label while clearing
 * the other two, and redraws the chart. The range toggle calls reloadData instead.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import com.quasavik.mylibrary.R;
import function.ObjectConsumer;

/** 物品分析点击事件 */
public final class GoodsAnalysisClickHandler implements ObjectConsumer {

    public final GoodsAnalysisActivity activity;
    public final int mode;

    public GoodsAnalysisClickHandler(GoodsAnalysisActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        switch (mode){
            case 0:{
                activity.finish();
                break;
            }
            case 1: {
                // mealType 0 is morning, 1 noon and 2 night, matching modes 1 to 3. The chosen
                // label gets the rounded blue background and the other two get the transparent
                // color, so exactly one label is highlighted.
                activity.mealType = 0;
                ((TextView)activity.binding.tvMorning).setBackground(activity.getDrawable(R.drawable.bg_blue_color_corner_30));
                ((TextView)activity.binding.tvNoon).setBackgroundColor(activity.getColor(R.color.color_translate));
                ((TextView)activity.binding.tvNight).setBackgroundColor(activity.getColor(R.color.color_translate));
                activity.refreshChart();
                break;
            }
            case 2: {
                activity.mealType = 1;
                ((TextView)activity.binding.tvMorning).setBackgroundColor(activity.getColor(R.color.color_translate));
                ((TextView)activity.binding.tvNoon).setBackground(activity.getDrawable(R.drawable.bg_blue_color_corner_30));
                ((TextView)activity.binding.tvNight).setBackgroundColor(activity.getColor(R.color.color_translate));
                activity.refreshChart();
                break;
            }
            case 3: {
                activity.mealType = 2;
                ((TextView)activity.binding.tvMorning).setBackgroundColor(activity.getColor(R.color.color_translate));
                ((TextView)activity.binding.tvNoon).setBackgroundColor(activity.getColor(R.color.color_translate));
                ((TextView)activity.binding.tvNight).setBackground(activity.getDrawable(R.drawable.bg_blue_color_corner_30));
                activity.refreshChart();
                break;
            }
            default: {
                // dateRange flips between 0 and 1: 0 shows 七天 (seven days) and 1 shows 三十天 (thirty
                // days). Any value other than 0 goes back to 0.
                if (activity.dateRange == 0) {
                    activity.dateRange = 1;
                    ((TextView)activity.binding.tvDateRange).setText("三十天");
                }else {
                    activity.dateRange = 0;
                    ((TextView)activity.binding.tvDateRange).setText("七天");
                }
                activity.reloadData();
                break;
            }
        }
    }
}
