/*
 * A BasePopupWindow subclass with only a protected no-argument constructor and no content.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class MessageFragmentControlPop extends BasePopupWindow {
    protected MessageFragmentControlPop() {
        super((android.content.Context) null);
    }
}
