/*
 * Turns taps on the travel-plan day grid into selection callbacks on pop.listener and then closes
 * the pop. Both tap and long press ignore null, placeholder and non-selectable days.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.TravelDayItem;

//TravelPlanDayCalendarPop RecyclerView Item 的点击与长按事件
public final class TravelPlanDayItemListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener {
    public final TravelPlanDayCalendarPop pop;

    public TravelPlanDayItemListener(TravelPlanDayCalendarPop pop) {
        this.pop = pop;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // While pop.dirty is set, long presses are swallowed with no callback and the pop stays
        // open.
        if (pop.dirty) {
            return true;
        }
        TravelDayItem day = (TravelDayItem) pop.dayAdapter.getData().get(i);
        if (day != null && !day.placeholder && day.selectable) {
            PositionListener listener = pop.listener;
            if (listener != null) {
                listener.onPositionDeselected(day.dayIndex);
            }
            pop.dismiss(true);
        }
        // Returns true on every path, so the long press always counts as handled.
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        TravelDayItem day = (TravelDayItem) pop.dayAdapter.getData().get(i);
        if (day == null || day.placeholder || !day.selectable) {
            return;
        }

        // selectedDay is updated before the listener is told of the new position.
        int newSelectedPos = pop.selectedDay = day.dayIndex;

        PositionListener listener = pop.listener;
        if (listener != null) {
            listener.onPositionSelected(newSelectedPos);
        }
        pop.dismiss(true);
    }
}
