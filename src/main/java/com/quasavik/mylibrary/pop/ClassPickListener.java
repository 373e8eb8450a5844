/*
 * Callback that receives the BillClassBean a user picks.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.BillClassBean;

public interface ClassPickListener {
    void onClassPicked(BillClassBean bean);
}
