/*
 * Connects two callbacks to BillMainFragment. The bill query's result goes to the fragment's
 * static refreshSummary, an error becomes a long toast, and a tapped wallet is handed to the
 * hosting BillActivity to show.
 */
package app.bill.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

/**
 * The bill home page's listener: the week's bills go to its chart and totals, and a tapped wallet
 * opens in the bill screen.
 */
public final class BillMainListener implements PayTotalCallback, OnItemClickListener {
    public final BillMainFragment fragment;

    public BillMainListener(BillMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // Results that arrive after the fragment has left its activity are dropped. The data must
        // be a List of bills for refreshSummary.
        if (fragment.isAdded()) BillMainFragment.refreshSummary(fragment, (List) data);
    }

    @Override
    public void onError3(String msg) {
        if (fragment.isAdded()) AppDataUtils.showLongToast(fragment.requireContext(), msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (fragment.getActivity() instanceof BillActivity) {
            ((BillActivity) fragment.getActivity()).showWallet((BillWalletBean) adapter.getData().get(position));
        }
    }
}
