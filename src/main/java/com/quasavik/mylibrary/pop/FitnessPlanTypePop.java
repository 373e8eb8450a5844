/*
 * `BasePopupWindow` subclass with only a `DEFAULT_TYPE` constant of 0. It sets no content and adds
 * no behaviour.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class FitnessPlanTypePop extends BasePopupWindow {

    public static final int DEFAULT_TYPE = 0;

    public FitnessPlanTypePop(Context context) {
        super(context);
    }


}
