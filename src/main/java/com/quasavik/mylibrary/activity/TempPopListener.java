package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.CalendarTempPop;
import com.quasavik.mylibrary.pop.PopRefreshCallback;

/** The temp schedule list of CalendarMainActivity (kind 6): a refresh redraws the temp column, a reload refills the list. */
public final class TempPopListener implements PopRefreshCallback {
    public final CalendarMainActivity activity;
    public final CalendarTempPop pop;
    public final int kind;

    public TempPopListener(CalendarMainActivity activity, CalendarTempPop pop, int kind) {
        this.activity = activity;
        this.pop = pop;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        activity.drawTempTasks();
    }

    @Override
    public void onLoadMore() {
        if (pop.adapter != null) {
            pop.adapter.setList(app.data2.AppDataUtils.getCalendarTemps(pop.getContext()));
        }
    }
}
