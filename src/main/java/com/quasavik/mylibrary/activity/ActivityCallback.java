package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.adapter.CleanDayItem;

/**
 * Item taps by kind. 17: a day of CalendarTimelineActivity's month panel (ItemAdapter 19 of
 * CleanDayItem) closes the panel and opens that day's detail. Also OneDayColorView's date-click
 * listener type (the view reads activity).
 */
public final class ActivityCallback implements OnItemClickListener, com.quasavik.mylibrary.widget.WidgetMarkerV {
    public final Object activity;
    public final int kind;

    public ActivityCallback(Object target, int kind) {
        this.activity = target;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        CalendarTimelineActivity activity = (CalendarTimelineActivity) this.activity;
        CleanDayItem day = (CleanDayItem) adapter.getData().get(position);
        activity.hideMenuPanel();
        activity.showDetailPanel(day.date);
    }
}
