/*
 * Serves QuickActionBillTempActivity as two listeners. Picking a wallet writes the wallet's name
 * into averageView. Tapping a list row flips that row's checked flag and redraws only that row.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.BillWalletSelectListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class QuickActionBillCallback implements OnItemClickListener, BillWalletSelectListener {


    public final QuickActionBillTempActivity activity;

    public QuickActionBillCallback(QuickActionBillTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWalletPicked(BillWalletBean bean) {
        activity.binding.averageView.setText(bean.getName());
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        ((SelectionState) activity.adapter.getData().get(position)).checked = !((SelectionState) activity.adapter.getData().get(position)).checked;
        // The adapter argument is not used; the toggle and redraw go through the activity's own
        // adapter, so the two must be the same list.
        activity.adapter.notifyItemChanged(position);
    }
}
