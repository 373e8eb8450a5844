/*
 * Popup subclass whose only constructor hands the base popup a null context.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class HomeTabSettingPop extends BasePopupWindow {
    protected HomeTabSettingPop() {
        super((android.content.Context) null);
    }
}
