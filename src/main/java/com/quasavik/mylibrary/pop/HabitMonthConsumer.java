/*
 * Steps the year of the habit month chooser back (action 0) or forward (any other action), then
 * notifies the listener and redraws.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class HabitMonthConsumer implements ObjectConsumer {
    public final int action;
    public final HabitMonthChoosePop pop;

    public HabitMonthConsumer(HabitMonthChoosePop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public void accept(Object o) {
        HabitMonthChoosePop that = pop;
        if (action == 0) {
            // The year changes before the listener runs, so the listener receives the new year
            // with the unchanged selected month. A null listener is skipped, but the views still
            // update.
            --that.year;
            RangeCallback listener = that.monthListener;
            if (listener != null) {
                listener.onChanged(that.year, that.selectedMonth);
            }
            that.updateMonthViews();
        } else {
            ++that.year;
            RangeCallback listener = that.monthListener;
            if (listener != null) {
                listener.onChanged(that.year, that.selectedMonth);
            }
            that.updateMonthViews();
        }
    }
}
