/*
 * An empty popup whose protected constructor passes a null context to the base class.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class SearchAppSettingPop extends BasePopupWindow {
    protected SearchAppSettingPop() {
        super((android.content.Context) null);
    }
}
