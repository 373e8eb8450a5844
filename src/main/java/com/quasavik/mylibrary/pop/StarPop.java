/*
 * A popup with a public callback field that the constructor leaves unset, so callers assign it
 * after construction.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.EmotionAddCallback;

import razerdp.basepopup.BasePopupWindow;

public class StarPop extends BasePopupWindow {
    public EmotionAddCallback host;
    public StarPop(Context context) {
        super(context);
    }
}
