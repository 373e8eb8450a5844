package com.quasavik.mylibrary.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarDay;
import com.quasavik.mylibrary.bean.CalendarMonth;

/**
 * DrinkYearActivity's twelve month grids: each row is a CalendarMonth whose days sit in a
 * seven-column grid, coloured by drink status (0 none, 1 below 80 % of the target, 2 near, 3 met).
 * A day tap goes to the listener with the day grid's adapter (a DayAdapter, which knows its month).
 */
public final class DrinkYearAdapter extends BaseQuickAdapter<CalendarMonth, BaseViewHolder> {
    public final OnItemClickListener listener;

    public DrinkYearAdapter(OnItemClickListener listener) {
        super(R.layout.item_drink_year_month);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, CalendarMonth month) {
        holder.setText(R.id.tv_month, month.month + "月");
        RecyclerView grid = holder.getView(R.id.recycler_view);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 7));
        DayAdapter days = new DayAdapter(month.month);
        days.setOnItemClickListener(listener);
        grid.setAdapter(days);
        days.setList(month.days);
    }

    /** The day cells of one month. */
    public static final class DayAdapter extends BaseQuickAdapter<CalendarDay, BaseViewHolder> {
        public final int month;

        public DayAdapter(int month) {
            super(R.layout.item_drink_year_day);
            this.month = month;
        }

        @Override
        public void convert(BaseViewHolder holder, CalendarDay day) {
            View cell = holder.getView(R.id.tv_day);
            if (day.day < 0) {
                holder.setText(R.id.tv_day, "");
                cell.setBackgroundResource(R.color.color_translate);
                return;
            }
            holder.setText(R.id.tv_day, String.valueOf(day.day));
            int color = day.isFuture || day.status == 0 ? R.color.color_bg_2
                    : day.status == 1 ? R.color.color_red : day.status == 2 ? R.color.color_yellow : R.color.color_green;
            cell.setBackgroundResource(color);
        }
    }
}
