package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.activity.CallExchange;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.sync.dispatch.ActionHandler;
import app.store.StringUtils;

/**
 * 待办  移动、复制
 */
public final class TodoDayNotFinishControlListener2 implements ActionHandler, OnItemClickListener {

    public final TodoDayNotFinishControlBottomPop pop;

    public TodoDayNotFinishControlListener2(TodoDayNotFinishControlBottomPop pop) {
        this.pop = pop;
    }

    @Override
    public void onError3(String message) {
        AppDataUtils.showLongToast(pop.getContext(), message);
    }

    @Override
    public void onSuccess(Object result) {
        pop.todos = (List<TodoDayBean>) result;
        pop.refreshCalendar();
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        TodoDayNotFinishControlBottomPop that = pop;
        // Clicks on a cell whose startMinute is -1 are ignored. For any other cell, the value is
        // used as the day of the month.
        int day = ((ScheduleBlock) that.dayAdapter.getData().get(position)).startMinute;
        if (day == -1)
            return;
        TaggedCallback callback = that.healthFragment;
        int month;
        month = that.month;
        int dayOfMonth = day;
        // A month or day below 10 gets a leading zero, so month 3 and day 7 give "-03-07" after
        // the year.
        String targetDate = that.year + "-" + ((month < 10) ? "0" + that.month : month) + "-" + ((dayOfMonth < 10) ? StringUtils.concat("0", dayOfMonth) : dayOfMonth);
        boolean moveChecked = that.controlSwitch.isChecked();
        boolean positionChecked = that.positionOptimizeSwitch.isChecked();
        final TodoDayFragment today = (TodoDayFragment) callback.target;
        // The toast wording follows controlSwitch: checked means move and unchecked means copy.
        if (today.date.equals(targetDate)) {
            AppDataUtils.showLongToast(today.getContext(), moveChecked ? "移动的是同一天" : "复制的是同一天");
            that.dismiss();
            return;
        }
        final List<TodoDayBean> todoDayList = (List<TodoDayBean>) callback.payload;
        if (today.getActivity() == null || !today.isAdded()) {
            that.dismiss();
            return;
        }
        final ArrayList toDoIds = new ArrayList();
        for (final TodoDayBean item : todoDayList)
            toDoIds.add(item.getId());
        final boolean isCutPaste = moveChecked;
        final String day2 = targetDate;
        final boolean onlyPosition = positionChecked;
        final androidx.media3.session.u1_2 runMethod = new androidx.media3.session.u1_2(today, isCutPaste, toDoIds, day2, 12);
        CallExchange param = new CallExchange(today,
                day2, isCutPaste, toDoIds, todoDayList, onlyPosition, runMethod);
        // The popup closes right after the query is issued, without waiting for its result.
        today.getTodoService().queryTodoDaysByDate(param, today.date);
        that.dismiss();

    }
}
