package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The panel of CloudBillClassUploadPop that holds its progress bar and percent text.
 */
public class BillClassUploadPanel extends LinearLayout {
    public BillClassUploadPanel(Context context) {
        super(context);
    }
}
