/*
 * Popup window whose protected constructor passes a null Context to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class AISelectPop extends BasePopupWindow {

    protected AISelectPop() {
        super((android.content.Context) null);
    }
}
