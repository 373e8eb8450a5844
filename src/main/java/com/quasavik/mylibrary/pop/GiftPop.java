/*
 * Declares a popup type whose protected constructor hands a null context to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class GiftPop extends BasePopupWindow {


    protected GiftPop() {
        super((android.content.Context) null);
    }

}
