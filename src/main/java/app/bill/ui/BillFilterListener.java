/*
 * Routes the month screen's filter controls. Throttled click streams call accept with a fixed
 * action, a proportion bar calls onSegmentClick, and the category popup calls onIndexChanged.
 * Actions 0 to 2 set the income/expense type filter, then refresh the tabs, the category stats and
 * the bill list in that order. Any other action opens the grouping popup.
 */
package app.bill.ui;

import android.widget.TextView;

import com.quasavik.mylibrary.pop.BillCategoryFilterPop;
import com.quasavik.mylibrary.pop.IndexChangeCallback;
import com.quasavik.mylibrary.widget.OnSegmentClickListener;

public final class BillFilterListener implements io.reactivex.rxjava3.functions.Consumer, OnSegmentClickListener, IndexChangeCallback, com.quasavik.mylibrary.widget.PlaceholderInterface {
    public final int action;
    public final BillMonthFragment fragment;

    public BillFilterListener(BillMonthFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        BillMonthFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                // The stream item is expected to be kotlin.Unit; any other value fails this cast.
                kotlin.Unit ignored = (kotlin.Unit) obj;
                int defaultType = BillMonthFragment.DEFAULT_TYPE;
                fragment.typeFilter = 0;
                fragment.updateTypeTabs();
                fragment.updateCategoryStats();
                fragment.filterBills();
                return;
            }
            case 1: {
                kotlin.Unit ignored = (kotlin.Unit) obj;
                int defaultType = BillMonthFragment.DEFAULT_TYPE;
                fragment.typeFilter = 1;
                fragment.updateTypeTabs();
                fragment.updateCategoryStats();
                fragment.filterBills();
                return;
            }
            case 2: {
                kotlin.Unit ignored = (kotlin.Unit) obj;
                int defaultType = BillMonthFragment.DEFAULT_TYPE;
                fragment.typeFilter = 2;
                fragment.updateTypeTabs();
                fragment.updateCategoryStats();
                fragment.filterBills();
                return;
            }
            default: {
                kotlin.Unit ignored = (kotlin.Unit) obj;
                TextView categoryLabel = fragment.tvCategoryLabel;
                // The popup gets a fresh listener with action 5 on the same fragment and is
                // anchored to the category label.
                new BillCategoryFilterPop(fragment.requireContext(), new BillFilterListener(fragment, 5)).showPopupWindow(categoryLabel);
                return;
            }
        }
    }

    /** A tapped segment: its bills in the bottom list. */
    @Override
    public final void onSegmentClick(com.quasavik.mylibrary.bean.BillTypeStat stat) {
        SegmentClickHandler.showBills(fragment, stat, 2);
    }

    @Override // com.quasavik.mylibrary.pop.IndexChangeCallback
    public final void onIndexChanged(int i) {
        BillMonthFragment fragment = this.fragment;
        fragment.groupMode = i;
        // Maps the popup index to its label: 0 gives 大类, 1 gives 小类, 2 gives 备注, and any other
        // index an empty label. groupMode keeps the raw index in every case.
        String str = i != 0 ? i != 1 ? i != 2 ? "" : "备注" : "小类" : "大类";
        TextView textView = fragment.tvCategoryLabel;
        textView.setText(str);
        // Only the category stats are rebuilt here, unlike the type actions, which also refilter
        // the bill list.
        fragment.updateCategoryStats();
    }
}
