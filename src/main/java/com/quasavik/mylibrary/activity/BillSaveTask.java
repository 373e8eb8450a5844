/*
 * Holds a date, price, account, completion object and activity for two separate flows; the caller
 * decides the flow by the activity it passes in. execute() reads the form state of a
 * BillAddActivity into a BillPayBean and persists it. It then either offers to save the pending
 * remark in a popup or runs the completion Runnable at once. onSuccess() and onError3() treat the
 * activity as a GoodsAddActivity instead. Success requests removal of the goods for the stored
 * date. Failure shows a long toast and closes the helper held in onSaved.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.pop.BillRemarkSavePop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.io.Serializable;
import java.util.HashMap;

import razerdp.basepopup.BasePopupWindow;

public final class BillSaveTask implements Resettable, ResultListener {
    /**
     * The fields are typed loosely, and each method casts them to the type it needs. The objects
     * passed in must therefore match the flow that will run.
     */
    public final Serializable date;
    public double price;
    public final Object account;
    public final Object onSaved;
    public final Object activity;

    public BillSaveTask(AppCompatActivity appCompatActivity, String dayTime, double finalPrice, Object finalAcc, Object saveAndExit) {
        this.activity = appCompatActivity;
        this.date = dayTime;
        this.price = finalPrice;
        this.account = finalAcc;
        this.onSaved = saveAndExit;
    }

    /**
     * Fills every reference field with an empty HashMap and sets the price to 0.
     */
    public BillSaveTask() {
        date = new HashMap<>();
        account = new HashMap<>();
        onSaved = new HashMap<>();
        activity = new HashMap<>();
        price = 0.0;
    }

    @Override
    public void execute() {
        BillPayBean billPayBean = new BillPayBean();
        billPayBean.setDate((String) date);
        BillAddActivity activity = (BillAddActivity) this.activity;
        // The numeric type is stored as its decimal text, so type 0 becomes "0".
        billPayBean.setType("" + activity.type);
        billPayBean.setMyClass(activity.myClass);
        billPayBean.setSubclass(activity.subclass);
        billPayBean.setPrice(price);
        String account = (String) this.account;
        billPayBean.setAccount(account);
        billPayBean.setRemark(activity.binding.editor.getText().toString());
        billPayBean.setBook(AppPreferences.getBillNowBook(activity.getApplicationContext()));
        billPayBean.setNotCalculate(activity.notCalculate);
        billPayBean.setImage(activity.image);
        String string = ((TextView) activity.binding.viewY).getText().toString();
        // Seconds are appended to a non-empty time, so "14:30" is stored as "14:30:00". An empty
        // field stays empty.
        billPayBean.setActualTime(!TextUtils.isEmpty(string) ? string + ":00" : "");
        billPayBean.setOriginalPrice(activity.originalPrice);
        // A refund price is kept only for type 0. Every other type stores 0.
        if (activity.type == 0) {
            billPayBean.setRefundPrice(activity.refundPrice);
        } else {
            billPayBean.setRefundPrice(0);
        }

        // The bill is persisted before the remark check, so it is saved whether or not the popup
        // appears.
        activity.persistBill(billPayBean, true, null);

        // The popup appears only when there is a pending remark that is not already saved.
        // Otherwise the completion Runnable runs right away.
        if (!TextUtils.isEmpty(activity.pendingRemark) && !com.quasavik.mylibrary.data.AppDataUtils.isRemarkSaved(activity.getApplicationContext(), activity.pendingRemark)) {
            BasePopupWindow pop = new BillRemarkSavePop(
                    activity.getApplicationContext(),
                    activity.pendingRemark,
                    activity.type,
                    account,
                    activity.myClass,
                    activity.subclass,
                    activity.binding.editor.getText().toString()
            );
            // On this branch the completion Runnable is not run here. What follows depends on the
            // dismiss listener built around this task.
            pop.setOnDismissListener(new DismissAction(this, 1));
            pop.showPopupWindow();
        } else {
            ((Runnable) onSaved).run();
        }
    }

    @Override
    public void onSuccess(Object data) {
        GoodsBean goodsBean = (GoodsBean) data;
        GoodsAddActivity activity = (GoodsAddActivity) this.activity;
        Context applicationContext = activity.getApplicationContext();
        String id = activity.goods.getId();
        // The removal is keyed by the activity's goods id and this task's date string. Its result
        // comes back through callbacks built around this task.
        com.bumptech.glide.d_2.createSyncProvider(applicationContext).removeGoods(id, (String) this.date, new CardNoteCallbackHub(new MultiCallback(this, 25), 5));
    }

    @Override
    public void onError3(String error) {
        GoodsAddActivity activity = (GoodsAddActivity) this.activity;
        AppDataUtils.showLongToast(activity.getApplicationContext(), error);
        ((AppDatabaseHelper) this.onSaved).close();
    }
}
