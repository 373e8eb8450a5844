/*
 * Starts the screen that a tapped row of OneDayActivity's list belongs to. onItemClick finds the
 * row's OneDayBean by its position and passes it to the static open, which picks the target class
 * from the row's type.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.OneDayBean;

/**
 * OneDayActivity's row click: opens the screen the row comes from (1 bills, 2 moments, 3 day
 * to-dos, 4 the calendar, 5 to-dos).
 */
public final class OneDayRowClickListener implements OnItemClickListener {
    public final OneDayActivity activity;

    public OneDayRowClickListener(OneDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's data must hold OneDayBean items, and position must be a valid index into
        // it. Any other item type throws a ClassCastException at this cast.
        open(activity, (OneDayBean) adapter.getData().get(position));
    }

    /**
     * Starts the chosen class with an explicit Intent built on the activity, so the new screen
     * opens in the activity's own task.
     */
    static void open(OneDayActivity activity, OneDayBean item) {
        Class<?> screen;
        switch (item.getType()) {
            case 1:
                screen = BillActivity.class;
                break;
            case 2:
                screen = EmotionActivity.class;
                break;
            case 3:
                screen = TodoDayActivity.class;
                break;
            case 4:
                screen = CalendarMainActivity.class;
                break;
            case 5:
                screen = TodoActivity.class;
                break;
            default:
                // A type outside 1 to 5 leaves screen unassigned, so the method returns and
                // nothing is started.
                return;
        }
        activity.startActivity(new Intent(activity, screen));
    }
}
