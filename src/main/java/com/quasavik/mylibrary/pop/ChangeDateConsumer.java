/*
 * Sends one date-choice button to the listener and then closes the date popup. Mode 0 and mode 1
 * are passed straight to showDate, and every other mode is sent as 2.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.CallbackDispatcher5;

import function.ObjectConsumer;

public final class ChangeDateConsumer implements ObjectConsumer {
    public final int mode;
    public final CallbackDispatcher5 listener;
    public final ChangeDatePop pop;

    public ChangeDateConsumer(ChangeDatePop changeDatePop, CallbackDispatcher5 callbackDispatcher5, int i) {
        this.mode = i;
        this.pop = changeDatePop;
        this.listener = callbackDispatcher5;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // The listener runs before dismiss, so it is called while the popup is still
                // showing.
                this.listener.showDate(0);
                this.pop.dismiss(true);
                return;
            case 1:
                this.listener.showDate(1);
                this.pop.dismiss(true);
                return;
            default:
                this.listener.showDate(2);
                this.pop.dismiss(true);
                return;
        }
    }
}
