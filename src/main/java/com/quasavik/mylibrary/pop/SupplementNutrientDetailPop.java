/*
 * A popup window that fades: showing runs a 200 ms alpha animation from transparent to opaque, and
 * dismissing runs the same animation in reverse.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import razerdp.basepopup.BasePopupWindow;

public class SupplementNutrientDetailPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public SupplementNutrientDetailPop(Context context) {
        super(context);
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        return animation;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        return animation;
    }
}
