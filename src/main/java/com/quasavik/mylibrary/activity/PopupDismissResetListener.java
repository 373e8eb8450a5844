/*
 * Clears the saved flag on the BillAddCallbacks host's activity whenever the popup is dismissed;
 * both kinds do exactly this, so the kind value passed in makes no difference.
 */
package com.quasavik.mylibrary.activity;

public final class PopupDismissResetListener extends razerdp.basepopup.BasePopupWindow.OnDismissListener {

    public final int kind;
    public final BillAddCallbacks host;

    public PopupDismissResetListener(BillAddCallbacks billAddCallbacks, int i) {
        this.kind = i;
        this.host = billAddCallbacks;
    }

    @Override
    public final void onDismiss() {
        int i = this.kind;
        BillAddCallbacks billAddCallbacks = this.host;
        switch (i) {
            case 0:
                billAddCallbacks.activity.saved = false;
                return;
            default:
                billAddCallbacks.activity.saved = false;
                return;
        }
    }
}
