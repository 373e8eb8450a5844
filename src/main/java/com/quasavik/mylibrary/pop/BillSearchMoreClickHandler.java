/*
 * Reacts to a click event on one of two options of a BillSearchMorePop: mode 0 reports option 0 to
 * the BillSearchCallback, and mode 1 or any other value reports option 1. The popup is then
 * dismissed, so the callback hears the choice before the popup closes.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.BillSearchCallback;
import function.ObjectConsumer;
import razerdp.basepopup.BasePopupWindow;

public final class BillSearchMoreClickHandler implements ObjectConsumer {
    /**
     * Chooses the branch in accept: 0 maps to option 0 and every other value maps to option 1.
     */
    public final int mode;
    public final BillSearchMorePop searchPop;
    public final BillSearchCallback listener;

    public BillSearchMoreClickHandler(BillSearchMorePop searchPop, BillSearchCallback listener, int i) {
        this.mode = i;
        this.searchPop = searchPop;
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        BillSearchCallback listener = this.listener;
        BasePopupWindow pop = this.searchPop;
        switch (i) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                BillSearchMorePop billSearchMorePop = (BillSearchMorePop) pop;
                int i2 = BillSearchMorePop.DEFAULT_TYPE;
                billSearchMorePop.getClass();
                listener.onOptionSelected(0);
                pop.dismiss(true);
                return;
            default:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                BillSearchMorePop billSearchMorePop2 = (BillSearchMorePop) pop;
                int i3 = BillSearchMorePop.DEFAULT_TYPE;
                billSearchMorePop2.getClass();
                listener.onOptionSelected(1);
                pop.dismiss(true);
                return;
        }
    }
}
