/*
 * Click handler shared by two buttons of a bill list popup, with the button chosen by the action
 * code given at construction. Code 0 swaps the popup's sort field between date and amount. Any
 * other code reverses the ascending flag. Both paths change the popup's state directly and then
 * call refreshList() to redraw the list.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

public final class BillQuadrantListBottomPopClickListener implements View.OnClickListener {
    // Selects which of the popup's handlers onClick() runs.
    public final int action;
    public final BillQuadrantListBottomPop billQuadrantListBottomPop;

    public BillQuadrantListBottomPopClickListener(BillQuadrantListBottomPop billQuadrantListBottomPop, int i) {
        this.action = i;
        this.billQuadrantListBottomPop = billQuadrantListBottomPop;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        BillQuadrantListBottomPop billQuadrantListBottomPop = this.billQuadrantListBottomPop;
        switch (i) {
            case 0:
                billQuadrantListBottomPop.sortField = billQuadrantListBottomPop.sortField == BillQuadrantListBottomPop.SortField.DATE ? BillQuadrantListBottomPop.SortField.AMOUNT : BillQuadrantListBottomPop.SortField.DATE;
                billQuadrantListBottomPop.refreshList();
                return;
            default:
                // Every action other than 0 reaches this branch, so codes 1 and 5 both reverse the
                // sort direction.
                billQuadrantListBottomPop.ascending = !billQuadrantListBottomPop.ascending;
                billQuadrantListBottomPop.refreshList();
                return;
        }
    }
}
