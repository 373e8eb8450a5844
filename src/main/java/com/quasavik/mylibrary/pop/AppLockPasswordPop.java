/*
 * Popup window holding a PickResultHandler and a LockSettingActionHandler for callers to assign;
 * the constructor only passes the context up.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.media3.session.PickResultHandler;

import com.quasavik.mylibrary.activity.LockSettingActionHandler;

import razerdp.basepopup.BasePopupWindow;

public class AppLockPasswordPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;
    public PickResultHandler callback;
    public LockSettingActionHandler lockSettingHandler;
    public AppLockPasswordPop(Context context) {
        super(context);
    }
}
