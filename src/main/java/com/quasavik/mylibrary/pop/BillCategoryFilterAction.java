/*
 * Turns a tap on one of three bill category filter options into an index for the
 * IndexChangeCallback, then closes the popup. Type 0 reports index 0, type 1 reports index 1, and
 * any other type reports index 2.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;
import kotlin.Unit;

public final class BillCategoryFilterAction implements ObjectConsumer {
    public final int type;
    public final BillCategoryFilterPop pop;
    public final IndexChangeCallback callback;

    public BillCategoryFilterAction(BillCategoryFilterPop billCategoryFilterPop, IndexChangeCallback indexChangeCallback, int i10) {
        this.type = i10;
        this.pop = billCategoryFilterPop;
        this.callback = indexChangeCallback;
    }

    @Override
    public final void accept(Object obj) {
        // In every case the callback runs before dismiss. A null callback therefore throws
        // NullPointerException and leaves the popup open.
        switch (this.type) {
            case 0:
                Unit event = (Unit) obj;
                int initialOffset = BillCategoryFilterPop.DEFAULT_BACKGROUND_COLOR;
                this.pop.getClass();
                this.callback.onIndexChanged(0);
                this.pop.dismiss(true);
                return;
            case 1:
                Unit event2 = (Unit) obj;
                int initialOffset2 = BillCategoryFilterPop.DEFAULT_BACKGROUND_COLOR;
                this.pop.getClass();
                this.callback.onIndexChanged(1);
                this.pop.dismiss(true);
                return;
            default:
                Unit event3 = (Unit) obj;
                int initialOffset3 = BillCategoryFilterPop.DEFAULT_BACKGROUND_COLOR;
                this.pop.getClass();
                this.callback.onIndexChanged(2);
                this.pop.dismiss(true);
                return;
        }
    }
}
