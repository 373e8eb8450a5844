package com.quasavik.mylibrary.activity;

import android.content.Intent;

import com.lxj.xpopup.XPopup;
import com.quasavik.mylibrary.pop.HabitWeekBottomPop;

import function.ObjectConsumer;

/**
 * The header buttons of HabitActivity: 0 back, 1 add a habit, 2 the month view (HabitActivity2),
 * 3 the habits of this week in a bottom sheet.
 */
public final class HabitClickAction implements ObjectConsumer {
    public final HabitActivity activity;
    public final int kind;

    public HabitClickAction(HabitActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object unit) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.startActivity(new Intent(activity, HabitAddActivity.class));
                return;
            case 2:
                activity.startActivity(new Intent(activity, HabitActivity2.class));
                return;
            default:
                new XPopup.Builder().asCustom(new HabitWeekBottomPop(activity)).show();
        }
    }
}
