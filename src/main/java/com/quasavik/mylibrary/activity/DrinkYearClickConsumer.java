/*
 * Dispatches the year screen's title-bar clicks by action: 0 finishes the activity, and 1 or any
 * other value shifts activity.year by one and reloads.
 */
package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;

/**
 * The title-bar clicks of DrinkYearActivity: 0 closes, 1 shows the previous year and 2 the next.
 */
public final class DrinkYearClickConsumer implements ObjectConsumer {
    public final int action;
    public final DrinkYearActivity activity;

    public DrinkYearClickConsumer(DrinkYearActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                // The year is changed before loadYearData, so the reload reads the new value. Any
                // action other than 0 or 1 steps forward.
                activity.year--;
                activity.loadYearData();
                return;
            default:
                activity.year++;
                activity.loadYearData();
                return;
        }
    }
}
