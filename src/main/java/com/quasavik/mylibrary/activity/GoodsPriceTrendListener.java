/*
 * Switches the goods price trend screen between a chart tab and a list tab, or closes the screen.
 * Each tab switch gives one tab label (the TextView f or g) the rounded blue background and makes
 * the other transparent. It then shows exactly one of the LineChart d and the RecyclerView e.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.quasavik.mylibrary.R;
import function.ObjectConsumer;

public final class GoodsPriceTrendListener implements ObjectConsumer {

    /**
     * 0 finishes, 1 shows the chart, and any other value shows the list.
     */
    public final int action;
    public final GoodsPriceTrendActivity activity;

    public GoodsPriceTrendListener(GoodsPriceTrendActivity goodsPriceTrendActivity, int i) {
        this.action = i;
        this.activity = goodsPriceTrendActivity;
    }

    @Override
    public void accept(Object obj) {
        int i = this.action;
        GoodsPriceTrendActivity goodsPriceTrendActivity = this.activity;
        switch (i) {
            case 0:
                goodsPriceTrendActivity.finish();
                return;
            // f takes the highlighted drawable while g goes transparent, and the chart is shown
            // while the list is hidden.
            case 1:
                // Show the chart tab
                ((TextView) goodsPriceTrendActivity.binding.f).setBackground(goodsPriceTrendActivity.getDrawable(R.drawable.bg_blue_color_corner_30));
                ((TextView) goodsPriceTrendActivity.binding.g).setBackgroundColor(goodsPriceTrendActivity.getColor(R.color.color_translate));
                ((LineChart) goodsPriceTrendActivity.binding.d).setVisibility(View.VISIBLE);
                ((RecyclerView) goodsPriceTrendActivity.binding.e).setVisibility(View.GONE);
                return;
            // Mirror of case 1: the drawables swap and only the RecyclerView remains visible.
            default:
                // Show the list tab
                ((TextView) goodsPriceTrendActivity.binding.f).setBackgroundColor(goodsPriceTrendActivity.getColor(R.color.color_translate));
                ((TextView) goodsPriceTrendActivity.binding.g).setBackground(goodsPriceTrendActivity.getDrawable(R.drawable.bg_blue_color_corner_30));
                ((LineChart) goodsPriceTrendActivity.binding.d).setVisibility(View.GONE);
                ((RecyclerView) goodsPriceTrendActivity.binding.e).setVisibility(View.VISIBLE);
                return;
        }
    }

}
