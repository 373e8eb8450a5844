/*
 * On dismissal each kind reads the host's BillWalletRechargeActivity and calls getClass on it.
 * That call throws NullPointerException if the activity is null and otherwise changes nothing, so
 * dismissing the popup has no other effect.
 */
package com.quasavik.mylibrary.activity;

public final class WalletRechargeDismissListener extends razerdp.basepopup.BasePopupWindow.OnDismissListener {

    public final int kind;
    public final BillWalletRechargeListener host;

    public WalletRechargeDismissListener(BillWalletRechargeListener billWalletRechargeListener, int i) {
        this.kind = i;
        this.host = billWalletRechargeListener;
    }

    @Override
    public final void onDismiss() {
        int i = this.kind;
        BillWalletRechargeListener billWalletRechargeListener = this.host;
        switch (i) {
            case 0:
                BillWalletRechargeActivity activity = billWalletRechargeListener.activity;
                int i2 = BillWalletRechargeActivity.SIDE_FROM;
                activity.getClass();
                return;
            default:
                BillWalletRechargeActivity activity2 = billWalletRechargeListener.activity;
                int i3 = BillWalletRechargeActivity.SIDE_FROM;
                activity2.getClass();
                return;
        }
    }
}
