/*
 * Handles the two menu choices of a wallet popup, with the choice picked by the action code fixed
 * at construction. Both paths first dismiss the popup. They then reach the owning
 * WalletDetailFragment through the adapter listener's target and use its activity and wallet. Code
 * 0 opens the wallet add screen with the wallet passed as the "bean" extra. Any other code opens
 * the bill search screen with the wallet's name as the "wallet" extra.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.BillSearchActivity;
import com.quasavik.mylibrary.activity.BillWalletAddActivity;
import com.quasavik.mylibrary.bean.BillWalletBean;

import java.util.List;

import app.bill.ui.WalletDetailFragment;
import function.ObjectConsumer;
import app.dispatch.UiHelper;

public final class BillWalletMorePopConsumer implements ObjectConsumer {
    // Selects which of the popup's handlers accept() runs.
    public final int action;
    public final AdapterItemListener adapterItemListener;
    public final BillWalletMorePop billWalletMorePop;

    public BillWalletMorePopConsumer(BillWalletMorePop billWalletMorePop, AdapterItemListener adapterItemListener, int i) {
        this.action = i;
        this.billWalletMorePop = billWalletMorePop;
        this.adapterItemListener = adapterItemListener;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        AdapterItemListener adapterItemListener = this.adapterItemListener;
        BillWalletMorePop billWalletMorePop = this.billWalletMorePop;
        switch (i) {
            case 0:
                int i2 = BillWalletMorePop.DEFAULT_INDEX;
                billWalletMorePop.dismiss(true);
                // The target is cast without a check, so this consumer needs a listener whose
                // target is a WalletDetailFragment; any other target throws ClassCastException
                // here.
                WalletDetailFragment walletDetailFragment = (WalletDetailFragment) adapterItemListener.target;
                Activity activity = walletDetailFragment.requireActivity();
                BillWalletBean wallet = walletDetailFragment.wallet;
                List items = BillWalletAddActivity.WALLET_TYPES;
                Intent intent = new Intent(activity, BillWalletAddActivity.class);
                // The "bean" overload of putExtra is chosen at compile time, so the wallet type
                // must be Serializable or Parcelable.
                intent.putExtra("bean", wallet);
                activity.startActivity(intent);
                return;
            default:
                int defaultType = BillWalletMorePop.DEFAULT_INDEX;
                billWalletMorePop.dismiss(true);
                WalletDetailFragment walletDetailFragment2 = (WalletDetailFragment) adapterItemListener.target;
                int searchDefaultType = BillSearchActivity.DEFAULT_TYPE;
                // getName() is called on the fragment's wallet without a null check, so the
                // fragment must already hold a wallet when this runs.
                UiHelper.startFragmentActivityWithExtra(walletDetailFragment2.requireActivity(), BillSearchActivity.class, "wallet", walletDetailFragment2.wallet.getName());
                return;
        }
    }
}
