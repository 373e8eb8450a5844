/*
 * A tap on a wallet row's child view is routed by the view's id; kind is stored but not read. Edit
 * and recharge pass the whole BillWalletBean as "bean". Any other child id opens the bill search
 * with the wallet's name as "wallet".
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillWalletBean;

/**
 * The buttons of a row, by kind. 16: BillWalletActivity's wallet rows: edit opens the wallet
 * editor, recharge the recharge screen, search the bills of that account.
 */
public final class ChildClickListener implements OnItemChildClickListener {
    public final BillWalletActivity activity;
    public final int kind;

    public ChildClickListener(BillWalletActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The bean is read before the id check because every branch needs it.
        BillWalletBean wallet = (BillWalletBean) adapter.getData().get(position);
        Intent intent;
        if (view.getId() == R.id.fl_edit) {
            intent = new Intent(activity, BillWalletAddActivity.class);
            intent.putExtra("bean", wallet);
        } else if (view.getId() == R.id.fl_recharge) {
            intent = new Intent(activity, BillWalletRechargeActivity.class);
            intent.putExtra("bean", wallet);
        } else {
            intent = new Intent(activity, BillSearchActivity.class);
            intent.putExtra("wallet", wallet.getName());
        }
        activity.startActivity(intent);
    }
}
