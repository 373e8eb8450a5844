/*
 * Dispatches taps on the calendar analysis add page by the action fixed at construction. Action 0
 * closes the page, first saving without a prompt when saveOnExit is set. Action 1 closes directly.
 * Action 2 and every other value save with the flag true and close only when saveRecord returns
 * true, so the page stays open when that save reports failure.
 */
package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;

/**
 * CalendarAnalysisAddActivity 的点击回调，由 final 常量 action 区分。
 */
public final class CalendarAnalysisAddConsumer implements ObjectConsumer {

    public final int action;
    public final CalendarAnalysisAddActivity activity;

    public CalendarAnalysisAddConsumer(CalendarAnalysisAddActivity activity, int action) {
        this.activity = activity;
        this.action   = action;
    }

    @Override
    public void accept(Object o) {
        switch (action) {
            case 0:
                // 需要时先保存（不提示）再关闭
                if (activity.saveOnExit) {
                    // The result of saveRecord is not checked here, so the page closes whatever
                    // the silent save returns.
                    activity.saveRecord(false);
                    activity.finish();
                } else {
                    activity.finish();
                }
                break;
            case 1: {
                int defaultValue = CalendarAnalysisAddActivity.DEFAULT_STATE;
                activity.finish();
                break;
            }
            case 2: {
                int defaultValue = CalendarAnalysisAddActivity.DEFAULT_STATE;
                boolean ok1 = activity.saveRecord(true);
                if (ok1)
                    activity.finish();
                break;
            }
            default: {
                int defaultValue = CalendarAnalysisAddActivity.DEFAULT_STATE;
                boolean ok2 = activity.saveRecord(true);
                if (ok2)
                    activity.finish();
                break;
            }
        }
    }
}
