/*
 * Callback object for WalletFinanceFragment, with kind choosing its behaviour. As a click
 * consumer, 0 opens the wallet edit screen, 1 opens recharge, 2 shows a toast and any other value
 * opens the add-record screen. As the launcher's result callback it reloads records on RESULT_OK.
 * As an item-click listener it opens the tapped record. Both the add and edit screens go through
 * owner.launcher, so their results return to onActivityResult.
 */
package app.bill.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.BillFinanceRecordAddActivity;
import com.quasavik.mylibrary.activity.BillWalletAddActivity;
import com.quasavik.mylibrary.activity.BillWalletRechargeActivity;
import com.quasavik.mylibrary.bean.BillFinanceRecordBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import function.ObjectConsumer;
import kotlin.Unit;
import text.IntentBuilder;

import java.util.List;

public final class WalletFinanceActions implements ObjectConsumer, ActivityResultCallback, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final int kind;
    public final WalletFinanceFragment owner;

    public WalletFinanceActions(WalletFinanceFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        WalletFinanceFragment walletFinanceFragment = this.owner;
        switch (kind) {
            case 0:
                // Every branch casts the click event to kotlin Unit; any other object throws
                // ClassCastException.
                Unit unit = (Unit) obj;
                int defaultValuea = WalletFinanceFragment.DEFAULT_VALUE;
                Activity walletFinanceFragments = walletFinanceFragment.getActivity();

                BillWalletBean walletsFinances = walletFinanceFragment.wallet;
                List items = BillWalletAddActivity.items;
                Intent walletFinanceFragments2 = new Intent(walletFinanceFragments, BillWalletAddActivity.class);
                // The wallet is passed under "bean" and may be null if the fragment never received
                // one.
                walletFinanceFragments2.putExtra("bean", walletsFinances);
                walletFinanceFragments.startActivity(walletFinanceFragments2);
                return;
            case 1:
                Unit unit2 = (Unit) obj;
                int defaultValueb = WalletFinanceFragment.DEFAULT_VALUE;
                Activity walletFinanceFragments3 = walletFinanceFragment.getActivity();

                BillWalletBean wallets = walletFinanceFragment.wallet;
                int sIDE_FROM = BillWalletRechargeActivity.SIDE_FROM;
                Intent walletFinanceFragments4 = new Intent(walletFinanceFragments3, BillWalletRechargeActivity.class);
                walletFinanceFragments4.putExtra("bean", wallets);
                walletFinanceFragments3.startActivity(walletFinanceFragments4);
                return;
            case 2:
                Unit unit3 = (Unit) obj;
                int defaultValuec = WalletFinanceFragment.DEFAULT_VALUE;
                AppDataUtils.showLongToast(walletFinanceFragment.getContext(), "开发中");
                return;
            default: 
                Unit unit4 = (Unit) obj;
                // Without a wallet, no screen opens and the click is dropped.
                if (walletFinanceFragment.wallet != null) {
                    FragmentActivity activity = walletFinanceFragment.requireActivity();

                    String wallet_real_dir_full = walletFinanceFragment.wallet.getName();
                    int dEFAULT_VALUE2 = BillFinanceRecordAddActivity.DEFAULT_VALUE;
                    // The wallet name is sent as "wallet_id", the same value reloadRecords filters
                    // on.
                    Intent walletFinanceFragments5 = IntentBuilder.newIntent(activity, BillFinanceRecordAddActivity.class, "wallet_id", wallet_real_dir_full);
                    // The screen is started through the launcher rather than startActivity, so its
                    // result comes back to onActivityResult.
                    walletFinanceFragment.launcher.launch(walletFinanceFragments5);
                }
                return;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        int i = WalletFinanceFragment.DEFAULT_VALUE;
        WalletFinanceFragment walletFinanceFragment = this.owner;
        walletFinanceFragment.getClass();
        // A cancelled screen leaves the list as it is.
        if (activityResult.getResultCode() == Activity.RESULT_OK) walletFinanceFragment.reloadRecords();
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        WalletFinanceFragment walletFinanceFragment = this.owner;
        // Position i indexes the adapter's current data, so the record is the row that was tapped.
        BillFinanceRecordBean record = (BillFinanceRecordBean) walletFinanceFragment.financeAdapter.getData().get(i);
        if (record != null && walletFinanceFragment.wallet != null) {
            FragmentActivity walletFinanceFragments = walletFinanceFragment.requireActivity();

            String wallet_real_dir_full = walletFinanceFragment.wallet.getName();
            int dEFAULT_VALUE2 = BillFinanceRecordAddActivity.DEFAULT_VALUE;
            Intent walletFinanceFragments2 = IntentBuilder.newIntent(walletFinanceFragments, BillFinanceRecordAddActivity.class, "wallet_id", wallet_real_dir_full);
            // Unlike the add path, the tapped record is attached under "bean".
            walletFinanceFragments2.putExtra("bean", record);
            walletFinanceFragment.launcher.launch(walletFinanceFragments2);
        }
    }
}
