/*
 * Routes the module detail screen's events to state held on the host activity: currentMonth,
 * dailyBeans, dailyBeanByDate, security, activityLauncher and dataChanged. One instance is made
 * per event source. Only accept branches on kind; onItemClick and onActivityResult ignore it.
 * Month taps move currentMonth and redraw, and the edit screen reports back through
 * onActivityResult.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillInvestMonthDayBean;
import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillTrackFavoriteAnalysisPop;
import com.quasavik.mylibrary.pop.BillTrackModuleAnalysisPop;

import function.ObjectConsumer;

/**
 * BillTrackModuleDetailActivity's handlers, by kind: 0 back, 1 the more icon edits the module, 2 the
 * header opens the module analysis, 3 the favorite line the favorite analysis (against the latest
 * record), 4/5 the previous/next month, 6 a day of the month grid the favorite analysis against that
 * day's record, 7 the edit screen's result (RESULT_OK reloads).
 */
public final class BillTrackModuleDetailActions implements ObjectConsumer, OnItemClickListener, ActivityResultCallback {
    public final BillTrackModuleDetailActivity activity;
    /**
     * Read only by accept. Values 0 to 4 pick their own branch, and any other value falls to the
     * next-month case.
     */
    public final int kind;

    public BillTrackModuleDetailActions(BillTrackModuleDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        // Only RESULT_OK marks the data as changed and reloads; a cancelled edit leaves the screen
        // as it is.
        if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
            activity.dataChanged = true;
            activity.reloadData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BillInvestMonthDayBean bean = (BillInvestMonthDayBean) adapter.getData().get(position);
        // Null cells and cells outside the shown month do nothing.
        if (bean == null || !bean.isCurrentMonth()) return;
        // The day is looked up by the cell's date; a day with no record gets a toast instead of a
        // pop.
        BillTrackDailyBean daily = activity.dailyBeanByDate.get(bean.getDate());
        if (daily == null) {
            AppDataUtils.showLongToast(activity, "该日无记录");
            return;
        }
        // The pop gets the whole history plus that day's close price and trade date as the point
        // to compare against.
        new BillTrackFavoriteAnalysisPop(activity, activity.security.getName(), activity.dailyBeans,
                daily.getClosePrice(), daily.getTradeDate()).showPopupWindow();
    }

    @Override
    public void accept(Object obj) {
        BillTrackModuleDetailActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1: {
                Intent intent = new Intent(activity, BillTrackModuleEditActivity.class);
                intent.putExtra("id", activity.security.getId());
                activity.activityLauncher.launch(intent);
                return;
            }
            case 2: {
                BillTrackModuleAnalysisPop pop = new BillTrackModuleAnalysisPop(activity);
                // The content view must be set before the findViewById calls below, or the title
                // and summary lookups find nothing.
                pop.setContentView(R.layout.pop_bill_track_module_analysis);
                ((TextView) pop.findViewById(R.id.tv_title)).setText(activity.security.getName() + " 分析");
                ((TextView) pop.findViewById(R.id.tv_summary)).setText("按最近有效净值记录展示，不按自然日补齐。");
                // Each call fills one window of 5, 10 or 30 records into its own title, subtitle,
                // chart and change views.
                pop.renderTrend(5, activity.dailyBeans, R.id.tv_range_5, R.id.tv_range_5_subtitle, R.id.line_chart_5, R.id.tv_range_5_change);
                pop.renderTrend(10, activity.dailyBeans, R.id.tv_range_10, R.id.tv_range_10_subtitle, R.id.line_chart_10, R.id.tv_range_10_change);
                pop.renderTrend(30, activity.dailyBeans, R.id.tv_range_30, R.id.tv_range_30_subtitle, R.id.line_chart_30, R.id.tv_range_30_change);
                pop.showPopupWindow();
                return;
            }
            case 3: {
                // With no records there is nothing to compare, so the tap does nothing; otherwise
                // the last list entry is used.
                if (activity.dailyBeans.isEmpty()) return;
                BillTrackDailyBean latest = activity.dailyBeans.get(activity.dailyBeans.size() - 1);
                new BillTrackFavoriteAnalysisPop(activity, activity.security.getName(), activity.dailyBeans,
                        latest.getClosePrice(), latest.getTradeDate()).showPopupWindow();
                return;
            }
            case 4:
                // The shifted month is stored back on the activity before updateCalendarAndChart
                // redraws for it.
                activity.currentMonth = activity.currentMonth.minusMonths(1L);
                activity.updateCalendarAndChart();
                return;
            default:
                activity.currentMonth = activity.currentMonth.plusMonths(1L);
                activity.updateCalendarAndChart();
        }
    }
}
