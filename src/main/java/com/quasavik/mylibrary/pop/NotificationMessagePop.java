/*
 * Empty popup window subclass whose protected constructor passes a null context.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class NotificationMessagePop extends BasePopupWindow {

    protected NotificationMessagePop() {
        super((android.content.Context) null);
    }
}
