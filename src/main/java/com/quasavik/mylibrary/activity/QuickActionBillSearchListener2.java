/*
 * Handles several callbacks for the bill search screen in one object: list item taps, wallet
 * picks, data-pick save and input, and a reset hook. Every callback reads or writes fields of the
 * activity passed in at construction, mostly its view bindings. Popups opened here are given a
 * wrapper holding this listener plus a numeric code.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.BillClassAddPop;
import com.quasavik.mylibrary.pop.BillWalletSelectListener;
import com.quasavik.mylibrary.pop.DataPickCallback;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.Resettable;

import razerdp.basepopup.BasePopupWindow;

public final class QuickActionBillSearchListener2 implements com.chad.library.adapter.base.listener.OnItemClickListener, BillWalletSelectListener, DataPickCallback, Resettable {
    /**
     * Shared with every callback below; all state changes land on this activity.
     */
    public final QuickActionBillSearchActivity activity;

    public QuickActionBillSearchListener2(QuickActionBillSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void execute() {
        QuickActionBillSearchActivity a = activity;
        // The icon name is cleared and the cover image goes back to the default pay icon, so the
        // two stay in step after a reset.
        a.iconName = "";
        a.binding.ivCover.setImageResource(R.drawable.icon_pay);
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        QuickActionBillSearchActivity a = activity;
        ((SelectionState) a.adapter.getData().get(position)).checked = !((SelectionState) a.adapter.getData().get(position)).checked;
        a.adapter.notifyItemChanged(position);
    }
    @Override
    public void onClear() {
        QuickActionBillSearchActivity a = activity;
        // The selected tab index is turned into a string by concatenating it with an empty string.
        new BillClassAddPop(a.getApplicationContext(), a.selectedTab + "", new ReadyCallback(this, 7)).showPopupWindow();
    }
    @Override
    public void onSave(String big, String small) {
        QuickActionBillSearchActivity a = activity;
        a.binding.tvClass.setText(big);
        a.binding.tvSubclass.setText(small);
        BasePopupWindow flowLayoutPop = a.flowLayoutPop;
        // The flow layout popup is dismissed only when the activity holds one; otherwise only the
        // two labels change.
        if (flowLayoutPop != null) {
            flowLayoutPop.dismiss(true);
        }
    }
    @Override
    public void onInput(String s) {
        QuickActionBillSearchActivity a = activity;
        GetTextPop pop = new GetTextPop(a.getApplicationContext(), "添加小类：");
        // The string passed into onInput is carried into the OK listener along with code 20.
        pop.setOkListener(new ActivityHolder(this, s, 20));
        pop.showPopupWindow();
    }
    @Override
    public void onWalletPicked(BillWalletBean b) {
        // The account label shows the picked wallet's name.
        activity.binding.tvAccount.setText(b.getName());
    }
}
