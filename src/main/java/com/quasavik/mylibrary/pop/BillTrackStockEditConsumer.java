/*
 * Serves the stock edit popup both as a button handler and as a text-selection callback. As a
 * consumer it either closes the popup or opens its stock picker. As a TextSelectCallback it takes
 * the picked name, looks it up in the popup's stocks list and fills the name and search fields.
 */
package com.quasavik.mylibrary.pop;

import android.widget.EditText;

import com.quasavik.mylibrary.bean.BillTrackSecurityBean;

import function.ObjectConsumer;

import java.util.List;

public final class BillTrackStockEditConsumer implements ObjectConsumer, TextSelectCallback {
    public final int mode;
    public final BillTrackStockEditPop pop;

    public BillTrackStockEditConsumer(BillTrackStockEditPop billTrackStockEditPop, int mode) {
        this.mode = mode;
        this.pop = billTrackStockEditPop;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        // Mode 0 closes; mode 1 and any other mode open the picker.
        switch (this.mode) {
            case 0: {
                int defaultValue = BillTrackStockEditPop.defaultValue;
                this.pop.dismiss(true);
                return;
            }
            case 1: {
                int defaultValue = BillTrackStockEditPop.defaultValue;
                this.pop.showStockPicker();
                return;
            }
            default: {
                int defaultValue = BillTrackStockEditPop.defaultValue;
                this.pop.showStockPicker();
                return;
            }
        }
    }

    @Override // com.quasavik.mylibrary.pop.TextSelectCallback
    public final void onText(String text) {
        BillTrackStockEditPop billTrackStockEditPop = this.pop;
        // Matching is an exact, case-sensitive equals on the name. The first match wins, and a
        // text with no match leaves both fields unchanged.
        for (BillTrackSecurityBean billTrackSecurityBean : billTrackStockEditPop.stocks) {
            if (billTrackSecurityBean.getName().equals(text)) {
                String name = billTrackSecurityBean.getName();
                EditText editText = billTrackStockEditPop.nameEdit;
                editText.setText(name);
                // The cursor goes to the end of the inserted text; for example, a five-letter name
                // puts the selection at 5.
                editText.setSelection(billTrackSecurityBean.getName().length());
                String searchName = billTrackSecurityBean.getSearchName();
                EditText editText2 = billTrackStockEditPop.searchEdit;
                editText2.setText(searchName);
                editText2.setSelection(billTrackSecurityBean.getSearchName().length());
                return;
            }
        }
    }
}
