package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.CalendarDay;

import java.util.Locale;

/**
 * Item taps handed to adapters, by kind. 29: a day of DrinkYearActivity's month grids (the adapter is
 * that month's DrinkYearAdapter.DayAdapter) opens the drink add screen on that day of activity.year;
 * blank cells and future days do nothing.
 */
public final class AdapterCallback implements OnItemClickListener {
    public final Object target;
    public final int kind;

    public AdapterCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        DrinkYearActivity activity = (DrinkYearActivity) target;
        CalendarDay day = (CalendarDay) adapter.getData().get(position);
        if (day == null || day.day <= 0 || day.isFuture) return;
        int month = ((DrinkYearAdapter.DayAdapter) adapter).month;
        Intent intent = new Intent(activity, DrinkAddActivity.class);
        intent.putExtra("target", activity.target);
        intent.putExtra("date", String.format(Locale.US, "%d-%02d-%02d", activity.year, month, day.day));
        activity.startActivity(intent);
    }
}
