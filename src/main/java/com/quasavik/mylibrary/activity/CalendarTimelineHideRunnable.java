/*
 * Deferred tasks for the calendar timeline page, chosen by the action fixed at construction.
 * Actions 0 and 1 hide the month container or the detail container, then set its X and Y scale
 * back to 1, so the view is at normal size the next time it is shown. Any other action recreates
 * the activity.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 日历时间线页的延迟任务，由 final 常量 action 区分：
 * 0、1 隐藏对应布局并恢复缩放值，其余重建页面。
 */
public final class CalendarTimelineHideRunnable implements Runnable {

    public final int action;
    public final CalendarTimelineActivity activity;

    public CalendarTimelineHideRunnable(CalendarTimelineActivity activity, int action) {
        this.activity = activity;
        this.action   = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // The null check covers a binding that has been cleared by the time the task runs;
                // in that case nothing happens.
                if (activity.cleanBinding != null) {
                    // 隐藏后恢复缩放值
                    ((LinearLayout) activity.cleanBinding.monthContainer).setVisibility(View.GONE);
                    ((LinearLayout) activity.cleanBinding.monthContainer).setScaleX(1f);
                    ((LinearLayout) activity.cleanBinding.monthContainer).setScaleY(1f);
                }
                break;
            case 1:
                if (activity.cleanBinding != null) {
                    ((FrameLayout) activity.cleanBinding.detailContainer).setVisibility(View.GONE);
                    ((FrameLayout) activity.cleanBinding.detailContainer).setScaleX(1f);
                    ((FrameLayout) activity.cleanBinding.detailContainer).setScaleY(1f);
                }
                break;
            default:
                // recreate rebuilds the activity and its views.
                activity.recreate();
                break;
        }
    }
}
