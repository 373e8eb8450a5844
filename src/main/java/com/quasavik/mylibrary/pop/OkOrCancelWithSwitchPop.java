/*
 * Empty popup window subclass; its protected constructor hands a null context upward.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class OkOrCancelWithSwitchPop extends BasePopupWindow {

    protected OkOrCancelWithSwitchPop() {
        super((android.content.Context) null);
    }
}
