package com.quasavik.mylibrary.pop;

import callback.Callback;
import function.ObjectConsumer;

/**
 * Closes the owning pop on any accepted value; the value itself is ignored.
 */
public final class CalendarRoleTimeListener implements Callback, ObjectConsumer {
    public final int position;
    public final CalendarRoleTimePop pop;

    public CalendarRoleTimeListener(CalendarRoleTimePop pop, int position) {
        this.position = position;
        this.pop = pop;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int defaultIndex = CalendarRoleTimePop.DEFAULT_INDEX;
        this.pop.dismiss(true);
    }
}
