/*
 * Handles the two options of a bill-track add-selection popup: accept reports a menu choice to the
 * listener and then dismisses the popup.
 */
package com.quasavik.mylibrary.pop;

import app.bill.ui.BillTrackListener;

import function.ObjectConsumer;

public final class BillTrackAddSelectHandler implements ObjectConsumer {
    public final BillTrackAddSelectPop ekKind;
    public final BillTrackListener filterSink;
    /**
     * Kind 0 selects menu choice 0; every other value, including negatives, selects choice 1.
     */
    public final int kind;

    public BillTrackAddSelectHandler(BillTrackAddSelectPop billTrackAddSelectPop, BillTrackListener billTrackListener, int i) {
        this.kind = i;
        this.ekKind = billTrackAddSelectPop;
        this.filterSink = billTrackListener;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        BillTrackListener billTrackListener = this.filterSink;
        BillTrackAddSelectPop billTrackAddSelectPop = this.ekKind;
        // The click payload is cast before branching, so a payload that is not kotlin.Unit throws
        // ClassCastException and neither the listener nor dismiss runs.
        kotlin.Unit click = (kotlin.Unit) obj;
        switch (i) {
            case 0: {
                int defaultInt = BillTrackAddSelectPop.DEFAULT_TYPE;
                billTrackAddSelectPop.getClass();
                billTrackListener.onMenuChoice(0);
                billTrackAddSelectPop.dismiss(true);
                return;
            }
            default: {
                int defaultInt = BillTrackAddSelectPop.DEFAULT_TYPE;
                billTrackAddSelectPop.getClass();
                billTrackListener.onMenuChoice(1);
                billTrackAddSelectPop.dismiss(true);
                return;
            }
        }
    }
}
