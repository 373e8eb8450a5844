package com.quasavik.mylibrary.activity;

import android.app.Activity;

import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillWalletSelectListener;

import app.sync3.ResultListener;

public final class ProClickListener implements BillWalletSelectListener, ResultListener {
    public final FamilyBillSearchActivity activity;
    public ProClickListener(FamilyBillSearchActivity a) { this.activity=a; }
    @Override public void onWalletPicked(BillWalletBean bean) { activity.tvAccount.setText(bean.getName()); }
    /**
     * Error and success both reset searching to false. Error keeps the screen open; success
     * returns RESULT_OK and closes it.
     */
    @Override public void onError3(String msg) { activity.searching=false; AppDataUtils.showLongToast(activity.getApplicationContext(), msg); }
    @Override public void onSuccess(Object data) { activity.searching=false; activity.setResult(Activity.RESULT_OK); activity.finish(); }
}
