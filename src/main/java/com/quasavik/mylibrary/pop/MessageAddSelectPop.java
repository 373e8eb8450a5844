/*
 * Popup built on BasePopupWindow that only passes its context up. It carries a zero default
 * constant and a public callback field that callers assign directly.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

import com.quasavik.mylibrary.activity.ActivityActionCallback;

public class MessageAddSelectPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public ActivityActionCallback listener;

    public MessageAddSelectPop(Context context) {
        super(context);
    }
}
