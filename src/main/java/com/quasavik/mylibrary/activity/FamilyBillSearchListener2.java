package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.pop.BillWalletSelectListener;

/**
 * The account picker of FamilyBillSearchActivity: the chosen wallet's name becomes the account
 * criterion shown in tvAccount.
 */
public final class FamilyBillSearchListener2 implements BillWalletSelectListener {
    public final FamilyBillSearchActivity activity;

    public FamilyBillSearchListener2(FamilyBillSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWalletPicked(BillWalletBean wallet) {
        activity.tvAccount.setText(wallet.getName());
    }
}
