/*
 * On click, runs the task held by the given PendingCallback. Both kind branches do the same thing,
 * so kind does not change the result.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import app.cloud2.PendingCallback;

public final class TodayOverviewClickListener2 implements View.OnClickListener {
    public final int kind;
    public final PendingCallback action;

    public TodayOverviewClickListener2(PendingCallback action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        PendingCallback action = this.action;
        switch (kind) {
            case 0:
                int i = TodayOverviewActivity.MODE_DEFAULT;
                action.task.run();
                break;
            default:
                int i2 = TodayOverviewActivity.MODE_DEFAULT;
                action.task.run();
                break;
        }
    }
}
