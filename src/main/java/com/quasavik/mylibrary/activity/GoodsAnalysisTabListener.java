/*
 * Handles the toolbar taps on GoodsAnalysisSingleActivity. Type 0 closes the screen. Types 1 and 2
 * and any other value set statisticsType to 0, 1 or 2, mark the chosen tab with the rounded blue
 * background, clear the other two to the transparent color, and reload with refreshData.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import com.quasavik.mylibrary.R;

public final class GoodsAnalysisTabListener implements io.reactivex.rxjava3.functions.Consumer {
    /**
     * Picks the action: 0 is back, 1 is yearly, 2 is monthly, and any other value is the total.
     */
    public final int type;

    public final GoodsAnalysisSingleActivity activity;

    public GoodsAnalysisTabListener(GoodsAnalysisSingleActivity goodsAnalysisSingleActivity, int type) {
        this.type = type;
        this.activity = goodsAnalysisSingleActivity;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0: {
                //返回
                int defaultFlag = GoodsAnalysisSingleActivity.DEFAULT_FLAG;
                this.activity.finish();
                return;
            }
            case 1: {
                //年度
                this.activity.statisticsType = 0;
                ((TextView) this.activity.binding.tvYear).setBackground(this.activity.getDrawable(R.drawable.bg_blue_color_corner_30));
                ((TextView) this.activity.binding.tvMonth).setBackgroundColor(this.activity.getColor(R.color.color_translate));
                ((TextView) this.activity.binding.tvTotal).setBackgroundColor(this.activity.getColor(R.color.color_translate));
                this.activity.refreshData();
                return;
            }
            case 2: {
                //月度
                this.activity.statisticsType = 1;
                ((TextView) this.activity.binding.tvYear).setBackgroundColor(this.activity.getColor(R.color.color_translate));
                ((TextView) this.activity.binding.tvMonth).setBackground(this.activity.getDrawable(R.drawable.bg_blue_color_corner_30));
                ((TextView) this.activity.binding.tvTotal).setBackgroundColor(this.activity.getColor(R.color.color_translate));
                this.activity.refreshData();
                return;
            }
            // Any type other than 0, 1 or 2 selects the total view (statisticsType 2).
            default:
                //总计
                this.activity.statisticsType = 2;
                ((TextView) this.activity.binding.tvYear).setBackgroundColor(this.activity.getColor(R.color.color_translate));
                ((TextView) this.activity.binding.tvMonth).setBackgroundColor(this.activity.getColor(R.color.color_translate));
                ((TextView) this.activity.binding.tvTotal).setBackground(this.activity.getDrawable(R.drawable.bg_blue_color_corner_30));
                this.activity.refreshData();
                return;
        }
    }
}
