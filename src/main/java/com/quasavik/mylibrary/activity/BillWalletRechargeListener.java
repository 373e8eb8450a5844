/*
 * Handles picks made in BillWalletRechargeActivity for one side of a transfer, chosen by position.
 * Position 0 is the outgoing side (outClass, outSubclass, textSix, viewThree), and any other value
 * is the incoming side (inClass, inSubclass, textSeven, viewFour). It receives a chosen wallet, a
 * picked class pair or a saved class pair, and writes it into the activity's fields and labels. It
 * also opens popups to add a new class or a subclass; their results come back to listeners that
 * hold this instance, and their dismissals go to WalletRechargeDismissListener modes 0 and 1.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import app.store.StringUtils;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.pop.BillClassAddPop;
import com.quasavik.mylibrary.pop.BillWalletSelectListener;
import com.quasavik.mylibrary.pop.ClassPickListener;
import com.quasavik.mylibrary.pop.DataPickCallback;
import com.quasavik.mylibrary.pop.GetTextPop;

public final class BillWalletRechargeListener implements BillWalletSelectListener, DataPickCallback, ClassPickListener {
    /**
     * Selects the side: 0 for out, anything else for in.
     */
    public final int position;
    
    public final BillWalletRechargeActivity activity;
    
    
    
    @Override
    public final void onWalletPicked(BillWalletBean billWalletBean) {
        int SIDE_FROM = BillWalletRechargeActivity.SIDE_FROM;
        BillWalletRechargeActivity activity = this.activity;
        // The wallet is stored for this side before loadTempRecharge is called.
        activity.setWallet(position, billWalletBean);
        activity.loadTempRecharge();
    }
    
    @Override
    public final void onClassPicked(BillClassBean bean) {
        int position = this.position;
        BillWalletRechargeActivity activity = this.activity;
        // Does the same field-and-label update as onSave, but reads both names from the picked
        // bean.
        if (position == 0) {
            activity.outClass = bean.getMyClass();
            activity.outSubclass = bean.getSubclass();
            activity.binding.textSix.setText(activity.outClass);
            ((TextView) activity.binding.viewThree).setText(activity.outSubclass);
        } else {
            activity.inClass = bean.getMyClass();
            activity.inSubclass = bean.getSubclass();
            activity.binding.textSeven.setText(activity.inClass);
            ((TextView) activity.binding.viewFour).setText(activity.inSubclass);
        }
    }
    
    @Override
    public final void onClear() {
        // 新建大类
        int SIDE_FROM = BillWalletRechargeActivity.SIDE_FROM;
        BillWalletRechargeActivity activity = this.activity;
        // The side is passed to the add popup as a string, such as "0" or "1". The popup's result
        // comes back through DispatchListener mode 16 on this instance.
        BillClassAddPop pop = new BillClassAddPop(activity.getApplicationContext(), StringUtils.concat(new StringBuilder(), position, ""), new DispatchListener(this, 16));
        WalletRechargeDismissListener dismissListener = new WalletRechargeDismissListener(this, 0);
        pop.setOnDismissListener(dismissListener);
        pop.showPopupWindow();
    }
    
    @Override
    public final void onSave(String className, String classSub) {
        int position = this.position;
        BillWalletRechargeActivity activity = this.activity;
        if (position == 0) {
            activity.outClass = className;
            activity.outSubclass = classSub;
            activity.binding.textSix.setText(activity.outClass);
            ((TextView) activity.binding.viewThree).setText(activity.outSubclass);
        } else {
            activity.inClass = className;
            activity.inSubclass = classSub;
            activity.binding.textSeven.setText(activity.inClass);
            ((TextView) activity.binding.viewFour).setText(activity.inSubclass);
        }
        // 关闭弹窗
        if (activity.flowLayoutPop != null) {
            // Only onSave closes the activity's flow-layout popup, and only when one is set.
            activity.flowLayoutPop.dismiss(true);
        }
    }
    
    // 为指定大类添加小类
    @Override
    public final void onInput(String className) {
        int SIDE_FROM = BillWalletRechargeActivity.SIDE_FROM;
        BillWalletRechargeActivity activity = this.activity;
        GetTextPop pop = new GetTextPop(activity.getApplicationContext(), "添加小类：");
        // The class name travels with CallbackDispatcher5 mode 18, so the new subclass is tied to
        // that class.
        CallbackDispatcher5 dispatchListener = new CallbackDispatcher5(this, className, 18);
        pop.setOkListener(dispatchListener);
        WalletRechargeDismissListener dismissListener = new WalletRechargeDismissListener(this, 1);
        pop.setOnDismissListener(dismissListener);
        pop.showPopupWindow();
    }
    
    public BillWalletRechargeListener(BillWalletRechargeActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }
}
