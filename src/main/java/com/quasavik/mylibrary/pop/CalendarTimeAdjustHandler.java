/*
 * Reacts to a click in a calendar time-adjust popup by running an optional caller-supplied
 * Runnable and then closing the popup.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class CalendarTimeAdjustHandler implements ObjectConsumer {
    public final Runnable backupStatus;
    public final CalendarTimeAdjustPop flaggedAnomalySet;
    public final int kind;

    public CalendarTimeAdjustHandler(CalendarTimeAdjustPop calendarTimeAdjustPop, Runnable runnable, int i) {
        this.kind = i;
        this.flaggedAnomalySet = calendarTimeAdjustPop;
        this.backupStatus = runnable;
    }

    @Override
    public final void accept(Object obj) {
        // Both branches do the same thing, so the kind only decides which case label runs, not the
        // outcome.
        int i = this.kind;
        Runnable runnable = this.backupStatus;
        CalendarTimeAdjustPop calendarTimeAdjustPop = this.flaggedAnomalySet;
        switch (i) {
            case 0: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultIndex = CalendarTimeAdjustPop.DEFAULT_INDEX;
                // The Runnable may be null; then nothing runs, but the popup still closes at the
                // end.
                if (runnable != null) {
                    calendarTimeAdjustPop.getClass();
                    runnable.run();
                    break;
                }
                break;
            }
            default: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultIndex = CalendarTimeAdjustPop.DEFAULT_INDEX;
                if (runnable != null) {
                    calendarTimeAdjustPop.getClass();
                    runnable.run();
                    break;
                }
                break;
            }
        }
        // Dismissal follows the Runnable, so the callback runs while the popup is still showing.
        calendarTimeAdjustPop.dismiss(true);
    }
}
