/*
 * Turns a choice in SupplementScheduleTypePop into a schedule type for
 * SupplementEditActionHandler. The type given at construction picks the string: 0 sends "daily", 1
 * sends "weekly", and any other value sends "monthly". The handler is told before the pop is
 * dismissed, and the consumed object is not used.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.SupplementEditActionHandler;

import function.ObjectConsumer;

public final class SupplementScheduleTypeListener implements ObjectConsumer {
    public final int type;
    public final SupplementScheduleTypePop pop;
    public final SupplementEditActionHandler listener;

    public SupplementScheduleTypeListener(SupplementScheduleTypePop supplementScheduleTypePop, SupplementEditActionHandler supplementEditActionHandler, int type) {
        this.type = type;
        this.pop = supplementScheduleTypePop;
        this.listener = supplementEditActionHandler;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                selectDaily(obj, this.pop, this.listener);
                return;
            case 1:
                selectWeekly(obj, this.pop, this.listener);
                return;
            default:
                // Every value other than 0 and 1, such as 2 or -1, ends up here and yields
                // "monthly".
                selectMonthly(obj, this.pop, this.listener);
                return;
        }
    }

    private void selectDaily(Object obj, SupplementScheduleTypePop supplementScheduleTypePop, SupplementEditActionHandler supplementEditActionHandler) {
        int defaultPosition = SupplementScheduleTypePop.DEFAULT_POSITION;
        supplementScheduleTypePop.getClass();
        supplementEditActionHandler.onScheduleTypeChanged("daily");
        // Dismissal follows the handler call, so the handler runs while the pop is still showing.
        supplementScheduleTypePop.dismiss(true);
    }

    private void selectWeekly(Object obj, SupplementScheduleTypePop supplementScheduleTypePop, SupplementEditActionHandler supplementEditActionHandler) {
        int defaultPosition = SupplementScheduleTypePop.DEFAULT_POSITION;
        supplementScheduleTypePop.getClass();
        supplementEditActionHandler.onScheduleTypeChanged("weekly");
        supplementScheduleTypePop.dismiss(true);
    }

    private void selectMonthly(Object obj, SupplementScheduleTypePop supplementScheduleTypePop, SupplementEditActionHandler supplementEditActionHandler) {
        int defaultPosition = SupplementScheduleTypePop.DEFAULT_POSITION;
        supplementScheduleTypePop.getClass();
        supplementEditActionHandler.onScheduleTypeChanged("monthly");
        supplementScheduleTypePop.dismiss(true);
    }
}
