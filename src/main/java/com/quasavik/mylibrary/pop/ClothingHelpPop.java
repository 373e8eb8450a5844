/*
 * Popup window built from a context, with nothing added to the base class.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class ClothingHelpPop extends BasePopupWindow {
    public ClothingHelpPop(Context context) {
        super(context);
    }

}
