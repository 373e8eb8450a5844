/*
 * Serves BillSettingMainActivity in two ways. validate parses and stores the savings amount that
 * was typed in. onItemClick opens BillSaveMoneyAddPop for the tapped savings item, bound to
 * UiCallback(this, 16).
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.View;

import com.quasavik.mylibrary.bean.BillSaveMoneyBean;
import com.quasavik.mylibrary.pop.BillSaveMoneyAddPop;

public final class BillSettingMainListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.quasavik.mylibrary.pop.StringValidator {
    public final BillSettingMainActivity activity;

    public BillSettingMainListener(BillSettingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(String value) {
        BillSettingMainActivity activity = this.activity;
        try {
            // Non-numeric text throws and is caught, so false is returned. Nothing is stored in
            // that case, because every write comes after the parse.
            float val = Float.parseFloat(value);
            com.quasavik.mylibrary.utils.PrefsStore.getInstance(activity.getApplicationContext()).putFloat("billSavingsAmount", val);
            activity.sliderValue = val;
            // The label shows Float's own text form, so an input of "12" appears as "12.0".
            activity.binding.textThree.setText(val + "");
            activity.saveMoneyAdapter.savedAmount = val;
            return true;
        } catch (Exception e) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入正确的数字");
            return false;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BillSettingMainActivity activity = this.activity;
        // position indexes straight into the adapter's data list.
        BillSaveMoneyAddPop billSaveMoneyAddPop = new BillSaveMoneyAddPop(activity, activity.saveMoneyAdapter.getData().get(position));
        billSaveMoneyAddPop.bindActions(new UiCallback(this, 16));
        billSaveMoneyAddPop.showPopupWindow();
    }
}
