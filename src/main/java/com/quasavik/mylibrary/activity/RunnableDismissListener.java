/*
 * Runs a BillAddResetTask each time the popup this listener is attached to is dismissed.
 */
package com.quasavik.mylibrary.activity;

public final class RunnableDismissListener extends razerdp.basepopup.BasePopupWindow.OnDismissListener {

    public final Runnable action;

    public RunnableDismissListener(BillAddResetTask action) {
        this.action = action;
    }

    @Override
    public final void onDismiss() {
                action.run();
    }
}
