/*
 * Opens a bottom popup listing the bills behind a tapped row of a bill analysis list. The tapped
 * AnalysisItem's name is matched against every bill in the activity's bills, with each mode
 * comparing a different bill field and type, and the matches are handed to a
 * BillAnalysisListBottomPop. The four modes differ only in that filter; the popup setup is the
 * same in each.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.View;

import com.quasavik.mylibrary.bean.AnalysisItem;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.pop.BillAnalysisListBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import java.util.ArrayList;

public final class BillAnalysisItemClickListener implements OnItemClickListener {
    public final int mode;
    public final BillAnalysisActivity activity;
    /**
     * Adapter whose data the position indexes into; it is read from this field, not from the
     * adapter argument of onItemClick.
     */
    public final MultiItemAdapter itemAdapter;

    public BillAnalysisItemClickListener(BillAnalysisActivity billAnalysisActivity, MultiItemAdapter multiItemAdapter, int i) {
        this.mode = i;
        this.activity = billAnalysisActivity;
        this.itemAdapter = multiItemAdapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BillAnalysisActivity activity;
        BaseQuickAdapter listAdapter;
        String itemId;
        ArrayList<BillPayBean> relatedBills;
        XPopup.Builder builder;
        Boolean enabled;
        PopupInfo options;
        BasePopupView popup;

        // Mode 0 matches by subclass and mode 1 by class, both limited to the activity's
        // currentType; mode 2 matches by account with type "0", and any other mode by account with
        // type "1".
        switch (this.mode) {
            case 0:
                activity = this.activity;
                listAdapter = this.itemAdapter;
                // The position must be a valid index into the adapter data; the item's name is the
                // key the bills are matched against.
                itemId = ((AnalysisItem) listAdapter.getData().get(position)).name;
                relatedBills = new ArrayList<>();
                for (BillPayBean bill : activity.bills) {
                    // Both conditions must hold: a bill with the tapped subclass but a type other
                    // than currentType is left out.
                    if (bill.getSubclass().equals(itemId) && bill.getType().equals(activity.currentType)) {
                        relatedBills.add(bill);
                    }
                }
                // Nothing opens when no bill matches, so tapping a row with no bills of the
                // current type does nothing.
                if (!relatedBills.isEmpty()) {
                    // The popup gets a shadow background, is destroyed on dismiss and closes on
                    // back press; the options come from the builder's popupInfo and are assigned
                    // to the popup before show.
                    builder = new XPopup.Builder();
                    enabled = Boolean.TRUE;
                    options = builder.popupInfo;
                    options.hasShadowBg = enabled;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnBackPressed = enabled;
                    popup = new BillAnalysisListBottomPop(activity, relatedBills);
                    popup.popupInfo = options;
                    popup.show();
                }
                return;
            case 1:
                activity = this.activity;
                listAdapter = this.itemAdapter;
                itemId = ((AnalysisItem) listAdapter.getData().get(position)).name;
                relatedBills = new ArrayList<>();
                for (BillPayBean bill : activity.bills) {
                    // Same filter as mode 0, but on the bill's class instead of its subclass.
                    if (bill.getMyClass().equals(itemId) && bill.getType().equals(activity.currentType)) {
                        relatedBills.add(bill);
                    }
                }
                if (!relatedBills.isEmpty()) {
                    builder = new XPopup.Builder();
                    enabled = Boolean.TRUE;
                    options = builder.popupInfo;
                    options.hasShadowBg = enabled;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnBackPressed = enabled;
                    popup = new BillAnalysisListBottomPop(activity, relatedBills);
                    popup.popupInfo = options;
                    popup.show();
                }
                return;
            case 2:
                activity = this.activity;
                listAdapter = this.itemAdapter;
                itemId = ((AnalysisItem) listAdapter.getData().get(position)).name;
                relatedBills = new ArrayList<>();
                for (BillPayBean bill : activity.bills) {
                    // Mode 2 ignores currentType and keeps only bills of type "0" for the tapped
                    // account.
                    if (bill.getAccount().equals(itemId) && bill.getType().equals("0")) {
                        relatedBills.add(bill);
                    }
                }
                if (!relatedBills.isEmpty()) {
                    builder = new XPopup.Builder();
                    enabled = Boolean.TRUE;
                    options = builder.popupInfo;
                    options.hasShadowBg = enabled;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnBackPressed = enabled;
                    popup = new BillAnalysisListBottomPop(activity, relatedBills);
                    popup.popupInfo = options;
                    popup.show();
                }
                return;
            default:
                activity = this.activity;
                listAdapter = this.itemAdapter;
                itemId = ((AnalysisItem) listAdapter.getData().get(position)).name;
                relatedBills = new ArrayList<>();
                for (BillPayBean bill : activity.bills) {
                    // The default mode keeps only bills of type "1" for the tapped account,
                    // whatever currentType is.
                    if (bill.getAccount().equals(itemId) && bill.getType().equals("1")) {
                        relatedBills.add(bill);
                    }
                }
                if (!relatedBills.isEmpty()) {
                    builder = new XPopup.Builder();
                    enabled = Boolean.TRUE;
                    options = builder.popupInfo;
                    options.hasShadowBg = enabled;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnBackPressed = enabled;
                    popup = new BillAnalysisListBottomPop(activity, relatedBills);
                    popup.popupInfo = options;
                    popup.show();
                }
        }
    }
}
