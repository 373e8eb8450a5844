/*
 * Routes taps on WalletInvestFragment's lists and buttons to investment screens, each keyed by the
 * fragment's current wallet name. The fragment registers type 0 for project-list rows, type 1 for
 * the row's add-record child, type 2 for day rows, and types 3, 4 and 5 for its three header
 * buttons. Each path first checks fragment.wallet and does nothing when it is null, so taps before
 * a wallet is loaded are ignored. Rows are read back from the fragment's adapters by position and
 * cast to the bean type of that list.
 */
package app.bill.ui;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillInvestDayDetailActivity;
import com.quasavik.mylibrary.activity.BillInvestItemDetailActivity;
import com.quasavik.mylibrary.activity.BillInvestItemListActivity;
import com.quasavik.mylibrary.activity.BillInvestRecordEditActivity;
import com.quasavik.mylibrary.activity.BillWalletAddActivity;
import com.quasavik.mylibrary.bean.BillInvestDayPnlBean;
import com.quasavik.mylibrary.bean.BillInvestItemBean;
import com.quasavik.mylibrary.utils.AppUtils;

import text.IntentBuilder;

public final class WalletInvestClickListener
        implements com.chad.library.adapter.base.listener.OnItemClickListener,
        com.chad.library.adapter.base.listener.OnItemChildClickListener,
        function.ObjectConsumer {

    /**
     * 0 is the project list; every other value in onItemClick is treated as the day list, and in
     * accept 3 and 4 are the two buttons with every other value meaning the day-detail button.
     */
    public final int type;

    public final WalletInvestFragment fragment;

    public WalletInvestClickListener(WalletInvestFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 1 is registered only as a child listener, so in practice this switch sees types 0
        // and 2.
        switch (type) {
            case 0:
                // With no wallet there is no id to pass, so the tap is dropped.
                if (fragment.wallet != null) {
                    // The cast assumes projectAdapter holds BillInvestItemBean rows; a row of
                    // another type would throw here.
                    BillInvestItemBean bean = (BillInvestItemBean) fragment.projectAdapter.getData().get(position);
                    if (bean != null) {
                        // IntentBuilder gets the activity, target class and the wallet_id key with
                        // the wallet's name; the item id is then added as a second extra.
                        Intent intent = IntentBuilder.create(
                                fragment.requireActivity(),
                                BillInvestItemDetailActivity.class,
                                "wallet_id",
                                fragment.wallet.getName()
                        );
                        intent.putExtra("item_id", bean.getId());
                        fragment.startActivity(intent);
                    }
                }
                break;
            default:
                // Day rows open the day-detail screen for that row's date string, with the same
                // wallet key as above.
                if (fragment.wallet != null) {
                    BillInvestDayPnlBean bean = (BillInvestDayPnlBean) fragment.dayPnlAdapter.getData().get(position);
                    if (bean != null) {
                        Intent intent = IntentBuilder.create(
                                fragment.requireActivity(),
                                BillInvestDayDetailActivity.class,
                                "wallet_id",
                                fragment.wallet.getName()
                        );
                        intent.putExtra("date", bean.getDate());
                        fragment.startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Checked before the view id, so no child tap is handled without a wallet.
        if (fragment.wallet == null) {
            return;
        }
        // Only the add-record button of a row acts; other child views are ignored.
        if (view.getId() == R.id.tv_add_record) {
            BillInvestItemBean bean = (BillInvestItemBean) fragment.projectAdapter.getData().get(position);
            if (bean != null) {
                // The record editor gets the wallet name and item id, with an empty string and -1L
                // for its last two arguments.
                fragment.startActivity(BillInvestRecordEditActivity.createIntent(
                        fragment.requireActivity(),
                        fragment.wallet.getName(),
                        bean.getId(),
                        "",
                        -1L
                ));
            }
        }
    }

    @Override
    public void accept(Object o) {
        // Called for throttled header-button clicks with types 3, 4 and 5.
        switch (type) {
            case 3:
                if (fragment.wallet != null) {
                    Intent intent = new Intent(fragment.requireActivity(), BillWalletAddActivity.class);
                    // The whole wallet bean is passed under "bean", the key WalletInvestFragment
                    // reads from its arguments.
                    intent.putExtra("bean", fragment.wallet);
                    fragment.startActivity(intent);
                }
                break;
            case 4:
                if (fragment.wallet != null) {
                    Intent intent = new Intent(fragment.requireActivity(), BillInvestItemListActivity.class);
                    intent.putExtra("wallet_id", fragment.wallet.getName());
                    fragment.startActivity(intent);
                }
                break;
            default:
                // The day-detail button opens the same screen as a day row, but always for today's
                // date from AppUtils.todayDate.
                if (fragment.wallet != null) {
                    Intent intent = IntentBuilder.create(
                            fragment.requireActivity(),
                            BillInvestDayDetailActivity.class,
                            "wallet_id",
                            fragment.wallet.getName()
                    );
                    intent.putExtra("date", AppUtils.todayDate());
                    fragment.startActivity(intent);
                }
                break;
        }
    }
}
