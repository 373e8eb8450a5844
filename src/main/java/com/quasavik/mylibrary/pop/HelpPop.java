/*
 * Popup whose protected constructor passes a null context to its base class.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class HelpPop extends BasePopupWindow {

    protected HelpPop() {
        super((android.content.Context) null);
    }
}
