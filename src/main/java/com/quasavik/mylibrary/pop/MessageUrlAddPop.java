/*
 * A BasePopupWindow subclass with only a protected constructor and no content.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class MessageUrlAddPop extends BasePopupWindow {
    protected MessageUrlAddPop() {
        super((android.content.Context) null);
    }
}
