/*
 * Feeds a wallet picker pop from a cloud wallet load and passes on the wallet the user taps; load
 * results and clicks both work through the pop's walletList, adapter and listener fields.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.bill.cloud.BillWalletCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public final class BillWalletChooseCallback implements OnItemClickListener, BillWalletCallback {

    public final BillWalletChoosePop pop;

    public BillWalletChooseCallback(BillWalletChoosePop pop) {
        this.pop = pop;
    }

    @Override
    public void onSuccess(Object obj) {
        // The whole result object is taken as the wallet list before refreshList is asked to show
        // it.
        pop.walletList = (List<BillWalletBean>) obj;
        pop.refreshList();
    }

    @Override
    public void onError3(String errorMsg) {
        // On failure the list and adapter are emptied and the wallet area hidden, so no old wallet
        // is left on screen to pick.
        pop.walletList = new ArrayList<>();
        pop.adapter.setList(new ArrayList<>());
        pop.walletLayout.setVisibility(View.GONE);
        AppDataUtils.showLongToast(pop.getContext(), "云端钱包读取失败：" + errorMsg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Without a listener a tap does nothing and the pop stays open.
        if (pop.listener == null) return;
        BillWalletBean item = (BillWalletBean) pop.adapter.getData().get(position);
        pop.listener.onWalletPicked(item);
        pop.dismiss(true);
    }
}
