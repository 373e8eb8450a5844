/*
 * Popup window built on BasePopupWindow that carries a public BillImportActivity field, which the
 * constructor leaves null.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.BillImportActivity;

import razerdp.basepopup.BasePopupWindow;

public class BillImportPop extends BasePopupWindow {
    /**
     * Stays null until code outside this class assigns it.
     */
    public BillImportActivity activity;

    public BillImportPop(Context context) {
        super(context);
    }
}
