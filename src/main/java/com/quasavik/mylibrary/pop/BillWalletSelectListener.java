/*
 * Callback interface that hands over a BillWalletBean chosen in a picker.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.BillWalletBean;

public interface BillWalletSelectListener {

    void onWalletPicked(BillWalletBean wallet);
}
