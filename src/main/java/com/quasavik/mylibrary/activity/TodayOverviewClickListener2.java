package com.quasavik.mylibrary.activity;

import android.view.View;

public final class TodayOverviewClickListener2 implements View.OnClickListener {
    public final int kind;
    public final TodayOverviewAction action;

    public TodayOverviewClickListener2(TodayOverviewAction action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    /**
     * Both kinds run the same task, so kind has no effect on behaviour.
     */
    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        TodayOverviewAction action = this.action;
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
