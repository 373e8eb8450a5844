package com.quasavik.mylibrary.pop;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.TravelDayItem;

//TravelPlanDayCalendarPop RecyclerView Item 的点击与长按事件
public final class TravelPlanDayItemListener implements q4.c_2, q4.e_2 {
    public final TravelPlanDayCalendarPop pop;

    public TravelPlanDayItemListener(TravelPlanDayCalendarPop pop) {
        this.pop = pop;
    }

    /**
     * Always returns true, whether the pop is dirty, the day is unselectable or the listener
     * fires.
     */
    @Override
    public boolean l(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (pop.dirty) {
            return true;
        }
        TravelDayItem day = (TravelDayItem) pop.dayAdapter.e.get(i);
        // Null, placeholder and unselectable days are ignored. A selectable day reports its
        // dayIndex as deselected.
        if (day != null && !day.placeholder && day.selectable) {
            PositionListener listener = pop.listener;
            if (listener != null) {
                listener.onPositionDeselected(day.dayIndex);
            }
            pop.e(true);
        }
        return true;
    }

    @Override
    public void t(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        TravelDayItem day = (TravelDayItem) pop.dayAdapter.e.get(i);
        if (day == null || day.placeholder || !day.selectable) {
            return;
        }

        // selectedDay is stored before the listener runs, so pop.selectedDay already holds the new
        // index during the callback.
        int newSelectedPos = pop.selectedDay = day.dayIndex;

        PositionListener listener = pop.listener;
        if (listener != null) {
            listener.onPositionSelected(newSelectedPos);
        }
        pop.e(true);
    }
}
