/*
 * Defines an empty popup subclass whose protected constructor passes a null Context.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class EvaluateChoosePop extends BasePopupWindow {

    protected EvaluateChoosePop() {
        super((android.content.Context) null);

    }
}
