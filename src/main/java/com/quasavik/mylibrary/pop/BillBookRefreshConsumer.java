/*
 * RxJava consumer for the bill-book popup's buttons. Index 0 closes the popup and passes the
 * adapter's current item list to the listener's onItemsChanged. Any other index closes it and
 * calls onCleared.
 */
package com.quasavik.mylibrary.pop;

import java.util.List;

public final class BillBookRefreshConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int index;
    public final BillBookPop pop;

    public BillBookRefreshConsumer(BillBookPop pop, int index) {
        this.index = index;
        this.pop = pop;
    }

    @Override
    public final void accept(Object value) {
        int index = this.index;
        BillBookPop p = this.pop;
        switch (index) {
            case 0:
                p.dismiss(true);
                // The list is read after dismiss, so it is the adapter's content at close time.
                List list = p.adapter.getData();
                p.listener.onItemsChanged(list);
                break;
            default:
                p.dismiss(true);
                p.listener.onCleared();
                break;
        }
    }
}
