/*
 * Navigation handlers for FitnessMonthActivity: mode 0 closes it, mode 1 steps back one month, and
 * any other mode steps forward one month. Each step reloads the month's data.
 */
package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;
import kotlin.Unit;

public final class FitnessMonthListener implements ObjectConsumer {
    public final int mode; public final FitnessMonthActivity activity;
    public FitnessMonthListener(FitnessMonthActivity a, int mode) { this.mode=mode; this.activity=a; }
    @Override public void accept(Object data) {
        switch (mode) {
            case 0: { Unit it=(Unit) data;
                int DEFAULT_VALUE = FitnessMonthActivity.DEFAULT_VALUE;activity.finish(); break; }
            case 1: { Unit it=(Unit) data;
                // month is 1-based and wraps across years, so month 1 steps back to month 12 of
                // the previous year.
                if (activity.month==1) { activity.year--; activity.month=12; } else { activity.month--; }
                activity.loadMonthData(); break; }
            default: { Unit it=(Unit) data;
                // Month 12 rolls forward to month 1 of the next year.
                if (activity.month==12) { activity.year++; activity.month=1; } else { activity.month++; }
                activity.loadMonthData(); break; }
        }
    }
}
