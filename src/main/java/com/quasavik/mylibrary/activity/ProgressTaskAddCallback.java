/*
 * Serves a progress visualization task screen in two roles: it receives a loaded habit list and
 * shows the habit titles in a GetListPop, and it flips the checked flag of a month item when that
 * item is tapped. A failed load and a list with no habits end in the same long toast.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;

import app.habit.task.ResultListener;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class ProgressTaskAddCallback implements ResultListener, OnItemClickListener {
    public final ProgressVisualizationTaskAddActivity activity;

    public ProgressTaskAddCallback(ProgressVisualizationTaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object habits) {
        List<HabitV2Bean> habitList = (List<HabitV2Bean>) habits;
        List<String> titles = new ArrayList<>();
        // Titles follow list order, so entry n in the popup is habitList entry n; the
        // ActivityHolder gets the whole list along with this callback.
        for (HabitV2Bean habit : habitList) {
            titles.add(habit.getTitle());
        }
        if (titles.isEmpty()) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "没有习惯数据");
        } else {
            GetListPop listPop = new GetListPop(activity, titles);
            listPop.searchListener = new ActivityHolder(this, habitList, 19);
            listPop.showPopupWindow();
        }
    }

    @Override
    public void onError3(String errorMessage) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), "没有习惯数据");
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        ProgressVisualizationTaskAddActivity act = activity;
        ((SelectionState) act.monthAdapter.getData().get(position)).checked =
                !((SelectionState) act.monthAdapter.getData().get(position)).checked;
        // Only the tapped row is redrawn, after its flag is flipped in place.
        act.monthAdapter.notifyItemChanged(position);
    }
}
