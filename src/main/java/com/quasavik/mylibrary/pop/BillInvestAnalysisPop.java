/*
 * A popup with only a constructor that passes the context to BasePopupWindow and sets no content.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * 账单-投资分析
 */
public class BillInvestAnalysisPop extends BasePopupWindow {
    public BillInvestAnalysisPop(Context context) {
        super(context);
     }


}
