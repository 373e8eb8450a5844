/*
 * Popup window carrying two AIMessageCallback fields for callers to assign; the constructor only
 * passes the context up.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.AIMessageCallback;

import razerdp.basepopup.BasePopupWindow;

public class AIFirstPop extends BasePopupWindow {
    public AIMessageCallback callback;
    public AIMessageCallback secondCallback;
    public AIFirstPop(Context context) {
        super(context);
    }
}
