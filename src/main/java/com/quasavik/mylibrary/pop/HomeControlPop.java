/*
 * Popup subclass whose only constructor hands the base popup a null context.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class HomeControlPop extends BasePopupWindow {
    protected HomeControlPop() {
        super((android.content.Context) null);
    }
}
