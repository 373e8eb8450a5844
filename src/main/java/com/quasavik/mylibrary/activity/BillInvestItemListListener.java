/*
 * Handles events for the investment item list screen. Tapping a row opens that item's detail
 * screen. Pull-to-refresh and any OK result from a launched screen reload the items. accept() runs
 * button actions chosen by the type code given at construction. Every path reads or writes state
 * on the owning activity (adapter, walletId, hasData, filterType, resultLauncher), so one instance
 * is made per type. Screens are started through the activity's resultLauncher, so their results
 * come back to onActivityResult here.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BillAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.BillInvestItemBean;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class BillInvestItemListListener implements ActivityResultCallback, ObjectConsumer, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    /**
     * Selects the branch that accept() takes. It has no effect on the other callbacks.
     */
    public final int type;
    public final BillInvestItemListActivity activity;
    public BillInvestItemListListener(BillInvestItemListActivity billInvestItemListActivity, int i) {
        this.type = i;
        this.activity = billInvestItemListActivity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is looked up in the adapter's current data by position. A null entry opens
        // nothing.
        BillInvestItemBean item = (BillInvestItemBean) this.activity.adapter.getData().get(position);
        if (item != null) {
            String walletId = this.activity.walletId;
            long id = item.getId();
            Intent intent = new Intent(this.activity, BillInvestItemDetailActivity.class);
            intent.putExtra("wallet_id", walletId);
            intent.putExtra("item_id", id);
            // Launching through resultLauncher means that closing the detail screen with RESULT_OK
            // reaches onActivityResult and reloads the list.
            this.activity.resultLauncher.launch(intent);
        }
    }

    @Override
    public final void onRefresh() {
        // The refresh indicator is switched off as soon as loadItems returns.
        this.activity.loadItems();
        ((SwipeRefreshLayout) this.activity.binding.g).setRefreshing(false);
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        // A cancelled screen leaves the list as it is.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            this.activity.loadItems();
        }
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        BillInvestItemListActivity billInvestItemListActivity = this.activity;
        switch (i) {
            case 1:
                billInvestItemListActivity.finish();
                return;
            case 2:
                // Type 2 flips hasData, copies the new value into the adapter's showExtra and then
                // redraws every row. For example, false becomes true on the first tap and false
                // again on the second.
                boolean hasData = !billInvestItemListActivity.hasData;
                billInvestItemListActivity.hasData = hasData;
                BillAdapter billAdapter = billInvestItemListActivity.adapter;
                billAdapter.showExtra = hasData;
                billAdapter.notifyDataSetChanged();
                return;
            case 3:
                String walletId = billInvestItemListActivity.walletId;
                // Type 3 opens the edit screen with only the wallet id, so no item id is sent.
                Intent intent = new Intent(billInvestItemListActivity, (Class<?>) BillInvestItemEditActivity.class);
                intent.putExtra("wallet_id", walletId);
                billInvestItemListActivity.resultLauncher.launch(intent);
                return;
            case 5:
                // Types 5, 6 and 7 each set a fixed filter label. The tab styles are updated
                // before applyFilter runs.
                billInvestItemListActivity.filterType = "全部";
                billInvestItemListActivity.updateFilterTabs();
                billInvestItemListActivity.applyFilter();
                return;
            case 6:
                billInvestItemListActivity.filterType = "基金";
                billInvestItemListActivity.updateFilterTabs();
                billInvestItemListActivity.applyFilter();
                return;
            case 7:
                billInvestItemListActivity.filterType = "其他";
                billInvestItemListActivity.updateFilterTabs();
                billInvestItemListActivity.applyFilter();
                return;
            // Types 0 and 4, and any unlisted type, end up here and select the 股票 label; type 1
            // closes the screen instead.
            default:
                billInvestItemListActivity.filterType = "股票";
                billInvestItemListActivity.updateFilterTabs();
                billInvestItemListActivity.applyFilter();
                return;
        }
    }
}
