/*
 * Receives the bill search screen's popup and list callbacks and writes their results back into
 * BillSearchActivity. The tag, wallet and class pickers fill the book, account, class and subclass
 * text views. A list item click either returns the chosen bill through EventBus and closes the
 * screen, or opens its detail popup, depending on whether goodsId is set. All state lives in the
 * activity; the handler only holds a reference to it.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.pop.BillClassAddPop;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.TagEventListener;
import com.quasavik.mylibrary.pop.BillWalletSelectListener;
import com.quasavik.mylibrary.pop.DataPickCallback;

import org.greenrobot.eventbus.EventBus;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import model.BillPayRecord;

import java.util.List;

/**
 * 定义BillSearchActivity的事件接口实现。
 */

public final class BillSearchHandler implements TagEventListener, BillWalletSelectListener, DataPickCallback, OnItemClickListener {

    public final BillSearchActivity activity;

    public BillSearchHandler(BillSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(String tag) {
        // The typed name is added as a subclass of the incoming class (CallbackDispatcher5 kind
        // 15 checks, stores and shows it).
        GetTextPop pop = new GetTextPop(activity.getApplicationContext(), "添加小类：");
        pop.setOkListener(new CallbackDispatcher5(this, tag, 15));
        pop.showPopupWindow();
    }

    @Override
    public void onSave(String before, String after) {
        // Shows the chosen class and subclass, then closes the flow popup. The null check lets
        // this run when no flow popup was opened.
        activity.binding.tvClass.setText(before);
        activity.binding.tvSubclass.setText(after);
        if (activity.flowPop != null) activity.flowPop.dismiss(true);
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onTagSelected(String tag) {
        // Picking the tag that is already shown toggles it off. With 'A' displayed, choosing 'A'
        // clears the field and choosing 'B' replaces it.
        if (activity.binding.tvBook.getText().toString().equals(tag)) {
            activity.binding.tvBook.setText("");
        } else {
            activity.binding.tvBook.setText(tag);
        }
    }

    @Override
    public void onItemsChanged(List items) {
    }

    @Override
    public void onClear() {
        // The bill type is turned into a string by concatenation. On OK the search runs again with
        // the new class.
        new BillClassAddPop(activity.getApplicationContext(), activity.type + "", new com.quasavik.mylibrary.pop.SaveListener() {
            @Override
            public void onSave(String text, String selectPosition) {
                activity.search();
            }
        }).showPopupWindow();
    }

    @Override
    public void onWalletPicked(BillWalletBean bill) {
        activity.binding.tvAccount.setText(bill.getName());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A non-empty goodsId puts the screen in pick mode, and the posted record pairs goodsId
        // with the clicked bill. position indexes the adapter's data directly, so it must be the
        // displayed row.
        if (!activity.goodsId.isEmpty()) {
            // 选择模式：发送事件
            BillPayRecord record = new BillPayRecord();
            record.name = activity.goodsId;
            record.billPay = activity.adapter.getData().get(position);
            EventBus.getDefault().post(record);
            activity.finish();
        } else {
            new BillPayDetailPop(activity.getApplicationContext(), activity.adapter.getData().get(position)).showPopupWindow();
        }
    }
}
