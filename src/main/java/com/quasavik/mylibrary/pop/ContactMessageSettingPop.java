/*
 * A popup window with no content of its own, carrying two ContactActionHandler fields for callers
 * to fill; the constructor only passes the context on.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import app.contact.ContactActionHandler;

import razerdp.basepopup.BasePopupWindow;

public class ContactMessageSettingPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public ContactActionHandler messageSettings;
    /** The handler as ContactActionHandler assigns it. */
    public ContactActionHandler onSettingChanged;

    public ContactMessageSettingPop(Context context) {
        super(context);
    }
}
