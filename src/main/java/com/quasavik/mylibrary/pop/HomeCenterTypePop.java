/*
 * Popup whose protected constructor hands a null context to its base class.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class HomeCenterTypePop extends BasePopupWindow {
    protected HomeCenterTypePop() {
        super((android.content.Context) null);
    }
}
