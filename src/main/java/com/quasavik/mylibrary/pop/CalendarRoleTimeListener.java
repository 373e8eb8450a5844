/*
 * Acts for CalendarRoleTimePop in two ways: as a consumer that closes the pop, and as a
 * number-picker listener that keeps the hour and minute wheels consistent.
 */
package com.quasavik.mylibrary.pop;

import com.shawnlin.numberpicker.NumberPicker;
import function.ObjectConsumer;

public final class CalendarRoleTimeListener implements NumberPicker.OnValueChangeListener, ObjectConsumer {
    public final int position;
    public final CalendarRoleTimePop pop;

    public CalendarRoleTimeListener(CalendarRoleTimePop pop, int position) {
        this.position = position;
        this.pop = pop;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int defaultIndex = CalendarRoleTimePop.DEFAULT_INDEX;
        // The pop is dismissed whatever object is passed in.
        this.pop.dismiss(true);
    }

    /** 24 pairs only with 00: while the hour wheel shows 24, the minute wheel goes back to 00. */
    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The hour wheel's current value is read instead of newVal, so the rule holds whichever
        // wheel fired the change.
        if (pop.hourPicker.getValue() == 24) {
            pop.minutePicker.setValue(0);
        }
    }
}
