/*
 * Handles clicks on the bill-record selection popup, with one listener class serving several
 * buttons that are told apart by the mode given at construction.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

public final class BillRecordSelectClickListener implements View.OnClickListener {
    public final BillRecordSelectPop pop;
    public final int mode;

    public BillRecordSelectClickListener(BillRecordSelectPop billRecordSelectPop, int mode) {
        this.mode = mode;
        this.pop = billRecordSelectPop;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        BillRecordSelectPop billRecordSelectPop = this.pop;
        // Mode 0 only closes the popup; any other mode passes the popup to the static
        // confirmSelection helper.
        switch (mode) {
            case 0:
                int defaultCode = BillRecordSelectPop.DEFAULT_CODE;
                billRecordSelectPop.dismiss();
                break;
            default:
                BillRecordSelectPop.confirmSelection(billRecordSelectPop);
                break;
        }
    }
}
