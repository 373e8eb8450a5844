package com.quasavik.mylibrary.activity;

import android.content.Intent;

/**
 * BillWalletActivity's add button (kind 1): opens BillWalletAddActivity for a new wallet of the
 * first type, as the other add-wallet entries do.
 */
public final class WalletClickAction implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final BillWalletActivity activity;

    public WalletClickAction(BillWalletActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        Intent intent = new Intent(activity, BillWalletAddActivity.class);
        intent.putExtra("isChoose", false);
        intent.putExtra("defaultType", 0);
        activity.startActivity(intent);
    }
}
