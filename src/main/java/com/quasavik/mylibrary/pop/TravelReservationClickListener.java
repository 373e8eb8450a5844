/*
 * Handles a click in TravelReservationBottomPop. It reports a reservation status through a
 * TaggedCallback and then closes the popup. The popup, the callback and the branch index are all
 * fixed at construction.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

import app.ui.callback.TaggedCallback;
import function.ObjectConsumer;

public final class TravelReservationClickListener implements ObjectConsumer {
    public final int index;
    public final TravelReservationBottomPop pop;
    /**
     * Every branch calls this callback before it dismisses the popup, so it must be non-null.
     */
    public final TaggedCallback callback;

    public TravelReservationClickListener(TravelReservationBottomPop pop, TaggedCallback callback, int index) {
        this.index = index;
        this.pop = pop;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        int index = this.index;
        TaggedCallback callback = this.callback;
        BasePopupWindow popupWindow = this.pop;
        // Index 0 reports status 0 and index 1 reports status 1; any other index, such as 5,
        // reports status 2.
        switch (index) {
            case 0:
                // The cast throws ClassCastException unless obj is a kotlin.Unit; the event value
                // is never read.
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = TravelReservationBottomPop.DEFAULT;
                TravelReservationBottomPop pop = (TravelReservationBottomPop) popupWindow;
                // Throws NullPointerException here if the popup is null, before the callback is
                // called.
                pop.getClass();
                callback.updateReservationStatus(0);
                // The popup is dismissed only after the callback returns, so an exception thrown
                // by the callback leaves the popup open.
                pop.dismiss(true);
                break;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                int i3 = TravelReservationBottomPop.DEFAULT;
                TravelReservationBottomPop pop2 = (TravelReservationBottomPop) popupWindow;
                pop2.getClass();
                callback.updateReservationStatus(1);
                pop2.dismiss(true);
                break;
            default:
                kotlin.Unit event3 = (kotlin.Unit) obj;
                int i4 = TravelReservationBottomPop.DEFAULT;
                TravelReservationBottomPop pop3 = (TravelReservationBottomPop) popupWindow;
                pop3.getClass();
                callback.updateReservationStatus(2);
                pop3.dismiss(true);
                break;
        }
    }
}
