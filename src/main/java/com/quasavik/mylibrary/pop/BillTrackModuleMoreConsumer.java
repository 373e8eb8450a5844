/*
 * Forwards a choice from the bill-track module menu to a BillTrackListener and then closes the
 * menu popup.
 */
package com.quasavik.mylibrary.pop;

import app.bill.ui.BillTrackListener;

import function.ObjectConsumer;

public final class BillTrackModuleMoreConsumer implements ObjectConsumer {
    public final int mode;
    public final BillTrackModuleMorePop pop;
    public final BillTrackListener listener;

    public BillTrackModuleMoreConsumer(BillTrackModuleMorePop billTrackModuleMorePop, BillTrackListener billTrackListener, int mode) {
        this.mode = mode;
        this.pop = billTrackModuleMorePop;
        this.listener = billTrackListener;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        // Mode 0 reports choice 0 and every other mode reports 1. The listener is told before the
        // popup is dismissed, and the accepted object is ignored.
        switch (this.mode) {
            case 0: {
                int defaultValue = BillTrackModuleMorePop.defaultValue;
                this.listener.onMenuChoice(0);
                this.pop.dismiss(true);
                return;
            }
            default: {
                int defaultValue = BillTrackModuleMorePop.defaultValue;
                this.listener.onMenuChoice(1);
                this.pop.dismiss(true);
                return;
            }
        }
    }
}
