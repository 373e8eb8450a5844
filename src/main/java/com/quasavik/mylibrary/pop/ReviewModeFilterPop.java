/*
 * Popup window subclass whose only constructor passes a null context to its base.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class ReviewModeFilterPop extends BasePopupWindow {
    protected ReviewModeFilterPop() {
        super((android.content.Context) null);
    }
}
