/*
 * Empty popup window subclass built only through a protected null-context constructor.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class OneDayContentPop extends BasePopupWindow {


    protected OneDayContentPop() {
        super((android.content.Context) null);
    }

}
