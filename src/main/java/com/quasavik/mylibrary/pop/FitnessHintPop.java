/*
 * Popup window with two public fields, `hintView` and `listener`, that callers assign. It adds
 * nothing to `BasePopupWindow` beyond its constructor.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import callback.TaggedCallback;
import razerdp.basepopup.BasePopupWindow;

public class FitnessHintPop extends BasePopupWindow {

    public TaggedCallback hintView;

    /** FitnessActivity's holder (kind 2); nothing reads it. */
    public com.quasavik.mylibrary.activity.EmotionImageStyleCallback listener;

    public FitnessHintPop(Context context) {
        super(context);
    }

}
