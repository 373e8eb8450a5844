/*
 * Callback contract through which a chosen bill payment is handed back.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.BillPayBean;

public interface BillPayChooseListener {
    void onPayChosen(BillPayBean bill);
}
