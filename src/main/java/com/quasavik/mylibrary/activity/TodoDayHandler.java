package com.quasavik.mylibrary.activity;

import android.view.View;

import com.quasavik.mylibrary.pop.Resettable;

public final class TodoDayHandler implements Resettable, com.chad.library.adapter.base.listener.OnItemClickListener {

    public final TodoDayActivity activity;

    public TodoDayHandler(TodoDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        int defaultState = TodoDayActivity.DEFAULT_STATE;
        activity.cancelInsert();
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // In multi-select mode clicks leave the page unchanged; otherwise the pager moves to the
        // clicked position.
        if (!activity.multiSelectMode) {
            activity.binding.viewPager.setCurrentItem(position);
        }
    }
}
