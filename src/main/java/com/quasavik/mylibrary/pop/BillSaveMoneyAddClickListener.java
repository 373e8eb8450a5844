/*
 * Click listener for the save-money add popup. Both index branches call dismiss(true), so a click
 * through it closes the popup whatever index it was built with.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

public final class BillSaveMoneyAddClickListener implements View.OnClickListener {
    public final int index;
    public final BillSaveMoneyAddPop pop;

    public BillSaveMoneyAddClickListener(BillSaveMoneyAddPop pop, int index) {
        this.index = index;
        this.pop = pop;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        BillSaveMoneyAddPop p = this.pop;
        switch (index) {
            case 0:
                p.dismiss(true);
                break;
            default:
                p.dismiss(true);
                break;
        }
    }
}
