/*
 * Turns a confirm callback from BillFinanceConfirmPop into a saveIncome call on that pop for the
 * held ActionDispatcher. The mode chosen at construction picks the boolean flag.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.data.ActionDispatcher;

import function.ObjectConsumer;

public final class BillFinanceConfirmConsumer implements ObjectConsumer {
    public final int mode;
    public final BillFinanceConfirmPop pop;
    public final ActionDispatcher bill;

    public BillFinanceConfirmConsumer(BillFinanceConfirmPop billFinanceConfirmPop, ActionDispatcher actionDispatcher, int mode) {
        this.mode = mode;
        this.pop = billFinanceConfirmPop;
        this.bill = actionDispatcher;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        // Mode 0 passes false, and every other mode, negative ones included, passes true. The flag
        // depends only on mode and never on the accepted object.
        switch (this.mode) {
            case 0: {
                int defaultIndex = BillFinanceConfirmPop.DEFAULT_INDEX;
                this.pop.saveIncome(this.bill, false);
                return;
            }
            default: {
                int defaultIndex = BillFinanceConfirmPop.DEFAULT_INDEX;
                this.pop.saveIncome(this.bill, true);
                return;
            }
        }
    }
}
