package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.HabitDay;

/**
 * A tap on a day of HabitActivity's week strip (kind 8): the habit checks then mark that day.
 */
public final class HabitWeekClickListener implements OnItemClickListener {
    public final HabitActivity activity;
    public final int kind;

    public HabitWeekClickListener(HabitActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        activity.habitAdapter.today = ((HabitDay) adapter.getData().get(position)).date;
        activity.habitAdapter.notifyDataSetChanged();
    }
}
