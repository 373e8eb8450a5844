/*
 * Popup window built from a context that only carries a public `EmotionImageStyleCallback`, which
 * this class never assigns.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.EmotionImageStyleCallback;

import razerdp.basepopup.BasePopupWindow;

public class EmotionImageStyleSelectPop extends BasePopupWindow {
    public EmotionImageStyleCallback styleCallback;
    public EmotionImageStyleSelectPop(Context context) {
        super(context);
    }
}
