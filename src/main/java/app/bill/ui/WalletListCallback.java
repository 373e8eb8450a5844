/*
 * Serves the bill main screen as both the callback for a cloud bill read and the click listener of
 * its wallet list. A successful read passes its list to BillMainFragment.refreshSummary; a failed
 * one passes an empty list and shows a long toast with the error. Tapping a wallet row asks the
 * host BillActivity to show that wallet.
 */
package app.bill.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.bean.BillWalletBean;

import java.util.ArrayList;
import java.util.List;

import app.bill.cloud.BillPayCallback;

public final class WalletListCallback implements com.chad.library.adapter.base.listener.OnItemClickListener, BillPayCallback {

    public final BillMainFragment fragment;

    public WalletListCallback(BillMainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The result is assumed to be a List; any other object would throw on this cast.
     */
    @Override
    public void onSuccess(Object o) {
        List records = (List) o;
        BillMainFragment.refreshSummary(fragment, records);
    }
    /** BillPayCallback's error method: the same handling as onError. */
    @Override
    public final void onError3(String message) {
        onError(message);
    }


    @Override
    public void onError(String errorMessage) {
        // An empty list is passed so the summary shows no bills, not stale figures.
        List records = new ArrayList<>();
        BillMainFragment.refreshSummary(fragment, records);
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(fragment.requireContext(), "云端账单读取失败：" + errorMessage);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The wallet is read from walletListAdapter by the tapped position and only shown when the
        // host is a BillActivity.
        if (fragment.requireActivity() instanceof BillActivity) {
            ((BillActivity) fragment.requireActivity()).showWallet((BillWalletBean) fragment.walletListAdapter.getData().get(position));
        }
    }
}
