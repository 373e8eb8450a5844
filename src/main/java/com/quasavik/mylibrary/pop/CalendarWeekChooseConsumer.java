/*
 * Passes a week-choice button press from CalendarWeekChoosePop to that pop's ToggleListener as a
 * boolean.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class CalendarWeekChooseConsumer implements ObjectConsumer {
    public final int mode;
    public final com.quasavik.mylibrary.pop.CalendarWeekChoosePop pop;

    public CalendarWeekChooseConsumer(CalendarWeekChoosePop calendarWeekChoosePop, int mode) {
        this.mode = mode;
        this.pop = calendarWeekChoosePop;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        // Mode 0 sends false and any other mode sends true. When the pop has no listener the press
        // is dropped.
        switch (this.mode) {
            case 0:
                if (this.pop.listener != null) {
                    this.pop.listener.onToggle(false);
                }
                return;
            default:
                if (this.pop.listener != null) {
                    this.pop.listener.onToggle(true);
                }
                return;
        }
    }
}
