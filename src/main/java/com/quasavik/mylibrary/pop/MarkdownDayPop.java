/*
 * Defines a popup window whose protected constructor passes a null Context to BasePopupWindow.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class MarkdownDayPop extends BasePopupWindow {

    protected MarkdownDayPop() {
        super((android.content.Context) null);
    }
}
