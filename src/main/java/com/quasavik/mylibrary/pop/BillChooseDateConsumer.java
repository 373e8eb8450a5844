/*
 * One click handler for the bill date pop, where mode picks the action: 0 just closes, 1 reports
 * the current year and month, and any other mode reports -1 for both; every branch then closes the
 * pop.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

import java.util.Calendar;

public final class BillChooseDateConsumer implements ObjectConsumer {
    public final int mode;
    public final BillChooseDatePop owner;

    public BillChooseDateConsumer(BillChooseDatePop billChooseDatePop, int mode) {
        this.mode = mode;
        this.owner = billChooseDatePop;
    }

    @Override
    public final void accept(Object obj) {
        int mode = this.mode;
        BillChooseDatePop billChooseDatePop = this.owner;
        switch (mode) {
            case 0:
                billChooseDatePop.dismiss(true);
                return;
            case 1:
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                // Calendar.MONTH counts from 0, so March gives 2 and is reported as 3.
                billChooseDatePop.listener.onChanged(year, month + 1);
                billChooseDatePop.dismiss(true);
                return;
            default:
                // -1 clears the chosen date
                billChooseDatePop.listener.onChanged(-1, -1);
                billChooseDatePop.dismiss(true);
                return;
        }
    }
}
