/*
 * Popup window whose protected constructor passes a null context to the base class.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class HomeMorePop extends BasePopupWindow {

    protected HomeMorePop() {
        super((android.content.Context) null);
    }
}
