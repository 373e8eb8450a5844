package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

/**
 * Listener for a BillRecurringDayPop that reports a fixed day count to the pop's
 * recurringDayCallback and then closes the pop; which count it reports is fixed by action at
 * construction.
 */
public final class BillRecurringDaySelectListener implements ObjectConsumer {

    public final int action;

    public final BillRecurringDayPop pop;

    public BillRecurringDaySelectListener(BillRecurringDayPop pop, int i) {
        this.action = i;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        // action maps to the reported value: 0 gives -1, 1 gives 3, 2 gives 7, any other gives 31,
        // so action 5 reports 31.
        switch (action) {
            case 0: {
                // The argument must be a kotlin.Unit, or ClassCastException is thrown before the
                // callback.
                kotlin.Unit event = (kotlin.Unit) o;
                final BillRecurringDayPop pop = this.pop;
                // The callback is told before the pop is dismissed, and recurringDayCallback must
                // be non-null or this throws NullPointerException.
                pop.recurringDayCallback.onRecurringRemindDayChanged(-1);
                pop.dismiss(true);
            }

            break;

            case 1: {
                kotlin.Unit event = (kotlin.Unit) o;
                final BillRecurringDayPop pop = this.pop;
                pop.recurringDayCallback.onRecurringRemindDayChanged(3);
                pop.dismiss(true);
            }

            break;

            case 2: {
                kotlin.Unit event = (kotlin.Unit) o;
                final BillRecurringDayPop pop = this.pop;
                pop.recurringDayCallback.onRecurringRemindDayChanged(7);
                pop.dismiss(true);
            }

            break;

            default: {
                kotlin.Unit event = (kotlin.Unit) o;
                final BillRecurringDayPop pop = this.pop;
                pop.recurringDayCallback.onRecurringRemindDayChanged(31);
                pop.dismiss(true);
            }

            break;
        }
    }
}
