package app.trackselection;

import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.activity.BillActivity;

import app.reflection.MonthBillFragment;

/**
 * A wallet tile of MonthBillFragment (kind 4): opens the bill screen on the wallet list of that
 * wallet type (BillActivity's "wallet_type" entry).
 */
public final class UploadCallback implements View.OnClickListener {
    public final MonthBillFragment fragment;
    public final int walletType;
    public final int kind;

    public UploadCallback(MonthBillFragment fragment, int walletType, int kind) {
        this.fragment = fragment;
        this.walletType = walletType;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.requireContext(), BillActivity.class).putExtra("wallet_type", walletType));
    }
}
