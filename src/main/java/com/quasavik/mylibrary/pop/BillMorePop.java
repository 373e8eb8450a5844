/*
 * A popup whose protected constructor passes a null Context; the cast picks the Context-typed
 * super constructor.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class BillMorePop extends BasePopupWindow {
    protected BillMorePop() {
        super((android.content.Context) null);
    }

}
