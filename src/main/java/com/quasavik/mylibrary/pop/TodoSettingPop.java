/*
 * Popup window type whose only constructor is protected and passes a null context.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class TodoSettingPop extends BasePopupWindow {
    protected TodoSettingPop() {
        super((Context) null);
    }
}
