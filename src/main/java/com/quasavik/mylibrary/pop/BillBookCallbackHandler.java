/*
 * Fills the book-selection popup from a cloud lookup and reports the chosen book back to it. A
 * cloud result, which is a list of book names, or an error replaces the adapter's list, with the
 * row matching pop.bookName marked selected. A later row tap closes the popup and passes that
 * row's title to pop.listener.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.bill.cloud.CloudCallback;

import java.util.ArrayList;
import java.util.List;

public final class BillBookCallbackHandler implements com.chad.library.adapter.base.listener.OnItemClickListener, CloudCallback {
    public final BillBookPop pop;

    public BillBookCallbackHandler(BillBookPop pop) {
        this.pop = pop;
    }

    @Override // q4.c_2
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i2) {
        // The tapped row is read from the adapter by position, so i2 must index the list last set
        // by onSuccess or onError3.
        pop.dismiss(true);
        pop.listener.onTagSelected(((SelectionState) pop.adapter.getData().get(i2)).title);
    }

    @Override // app.bill.cloud.CloudCallback
    public final void onSuccess(Object obj) {
        List<String> bookList = (List<String>) obj;
        ArrayList<SelectionState> selectionList = new ArrayList<>();
        // An empty cloud list still yields one row, the default "日常账本" book, selected only when it
        // is the current book.
        if (bookList.isEmpty()) {
            selectionList.add(new SelectionState("日常账本", pop.bookName.equals("日常账本")));
        }
        for (String name : bookList) {
            selectionList.add(new SelectionState(name, name.equals(pop.bookName)));
        }
        pop.adapter.setList(selectionList);
    }

    @Override // app.bill.cloud.CloudCallback
    public final void onError3(String errorMessage) {
        ArrayList<SelectionState> selectionList = new ArrayList<>();
        // On failure the list falls back to that single default row, so the popup still offers a
        // choice. The error text is shown after a fixed prefix.
        selectionList.add(new SelectionState("日常账本", pop.bookName.equals("日常账本")));
        pop.adapter.setList(selectionList);
        AppDataUtils.showLongToast(pop.getContext(), "云端账本读取失败：" + errorMessage);
    }
}
