/*
 * Popup window built from a context that only carries a public `EmotionStyleCallback`, which this
 * class never assigns.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.EmotionStyleCallback;

import razerdp.basepopup.BasePopupWindow;

public class EmotionStyleSelectPop extends BasePopupWindow {

    public EmotionStyleCallback styleCallback;
    public EmotionStyleSelectPop(Context context) {
        super(context);
    }
}
