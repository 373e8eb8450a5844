/*
 * Reacts to actions in the wallet chooser popup, with the mode fixed at construction picking one
 * of three actions and the emitted value ignored. Mode 0 only closes the popup. Mode 1 closes it
 * and opens the wallet-add screen. Any other mode hides the tip view and loads the popup's wallet
 * list into its adapter.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.activity.BillWalletAddActivity;

public final class BillWalletChooseConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;
    public final BillWalletChoosePop pop;

    public BillWalletChooseConsumer(BillWalletChoosePop billWalletChoosePop, int i) {
        this.mode = i;
        this.pop = billWalletChoosePop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        BillWalletChoosePop billWalletChoosePop = this.pop;
        switch (i) {
            case 0:
                billWalletChoosePop.dismiss(true);
                return;
            case 1:
                billWalletChoosePop.dismiss(true);
                Activity activity = billWalletChoosePop.getContext();
                Intent intent = new Intent(activity, BillWalletAddActivity.class);
                // The add screen is opened in choose mode with defaultType 0.
                intent.putExtra("isChoose", true);
                intent.putExtra("defaultType", 0);
                activity.startActivity(intent);
                return;
            default:
                billWalletChoosePop.tipView.setVisibility(View.GONE);
                billWalletChoosePop.adapter.setList(billWalletChoosePop.walletList);
                return;
        }
    }
}
