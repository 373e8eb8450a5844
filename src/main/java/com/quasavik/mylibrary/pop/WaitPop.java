/*
 * Bare popup window with a single protected no-argument constructor.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class WaitPop extends BasePopupWindow {

    protected WaitPop() {
        super((Context) null);
    }
}
