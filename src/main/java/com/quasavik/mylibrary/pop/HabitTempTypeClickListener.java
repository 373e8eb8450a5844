/*
 * Reports a pick in the habit template type popup to an OnOptionSelectedListener and then
 * dismisses the popup. Types 0 to 2 are passed through unchanged, and any other type is reported
 * as 3.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

import razerdp.basepopup.BasePopupWindow;

public final class HabitTempTypeClickListener implements ObjectConsumer {
    public final int type;
    public final HabitTempTypePop pop;
    public final OnOptionSelectedListener listener;

    public HabitTempTypeClickListener(HabitTempTypePop pop, OnOptionSelectedListener listener, int type) {
        this.type = type;
        this.pop = pop;
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj) {
        OnOptionSelectedListener listener = this.listener;
        BasePopupWindow basePopupWindow = this.pop;
        switch (this.type) {
            case 0:
                // In every branch the listener is told before the popup is dismissed.
                listener.onClick(0);
                basePopupWindow.dismiss(true);
                return;
            case 1:
                listener.onClick(1);
                basePopupWindow.dismiss(true);
                return;
            case 2:
                listener.onClick(2);
                basePopupWindow.dismiss(true);
                return;
            // For example, a listener built with type 7 calls onClick(3).
            default:
                listener.onClick(3);
                basePopupWindow.dismiss(true);
                return;
        }
    }
}
