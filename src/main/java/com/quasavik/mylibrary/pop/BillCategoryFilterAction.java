package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;
import kotlin.m_2;

/**
 * Maps three filter taps to indexes 0, 1 and 2. Any type other than 0 and 1 reports 2.
 */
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
        switch (this.type) {
            case 0:
                m_2 event = (m_2) obj;
                int initialOffset = BillCategoryFilterPop.INITIAL_OFFSET;
                this.pop.getClass();
                // The callback gets the index before the pop's e(true) runs.
                this.callback.onIndexChanged(0);
                this.pop.e(true);
                return;
            case 1:
                m_2 event2 = (m_2) obj;
                int initialOffset2 = BillCategoryFilterPop.INITIAL_OFFSET;
                this.pop.getClass();
                this.callback.onIndexChanged(1);
                this.pop.e(true);
                return;
            default:
                m_2 event3 = (m_2) obj;
                int initialOffset3 = BillCategoryFilterPop.INITIAL_OFFSET;
                this.pop.getClass();
                this.callback.onIndexChanged(2);
                this.pop.e(true);
                return;
        }
    }
}
