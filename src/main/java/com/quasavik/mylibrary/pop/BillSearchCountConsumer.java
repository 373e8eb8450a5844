/*
 * Handles the year-step clicks of the bill search calendar pop. Each accepted event moves the
 * pop's shared selectedYear by one, shows the new year in the pop's title and rebuilds the list.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class BillSearchCountConsumer implements ObjectConsumer {

    public final int mode;

    public final BillSearchCalendarBottomPop pop;

    public BillSearchCountConsumer(BillSearchCalendarBottomPop pop, int mode) {
        this.mode = mode;
        this.pop = pop;
    }

    @Override
    public final void accept(Object t) {
        // mode 0 steps the year back, any other mode steps it forward
        switch (mode) {
            case 0: {
                kotlin.Unit it = (kotlin.Unit) t;
                // The event payload is only cast to Unit and is otherwise unused. The
                // pre-decrement changes the field first, so the title and refreshList both see the
                // new year; for example, 10 becomes 9.
                int year = -- pop.selectedYear;
                pop.yearTitle.setText(String.valueOf(year));
                pop.refreshList();
                break;
            }
            default: {
                kotlin.Unit it = (kotlin.Unit) t;
                int year = ++ pop.selectedYear;
                pop.yearTitle.setText(String.valueOf(year));
                pop.refreshList();
                break;
            }
        }
    }
}
