package app.bill.ui;

import android.content.Intent;

import com.quasavik.mylibrary.activity.BillSettingMainActivity;

import function.ObjectConsumer;

/**
 * BillWalletFragment's taps: kinds 1-4 are the four wallet cards (normal, prepaid, fixed, invest:
 * wallet types 0-3), each toggling the list filter; kind 0 is the "prepaid excluded" hint, which
 * opens the bill settings where that switch lives.
 */
public final class BillWalletClickHandler implements ObjectConsumer {
    public final BillWalletFragment fragment;
    public final int kind;

    public BillWalletClickHandler(BillWalletFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        if (kind == 0) {
            fragment.startActivity(new Intent(fragment.requireContext(), BillSettingMainActivity.class));
        } else {
            fragment.toggleFilter(kind - 1);
        }
    }
}
