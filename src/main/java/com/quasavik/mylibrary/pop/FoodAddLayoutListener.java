/*
 * Resizes the food-add popup when the soft keyboard shows or hides, as reported by KeyboardUtils.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Rect;

import razerdp.util.KeyboardUtils;
import app.net.AppUtils;

// 解决键盘弹出时布局遮挡
public final class FoodAddLayoutListener implements KeyboardUtils.OnKeyboardChangeListener {
    public final Context context;
    public final int mode;
    public final FoodAddPop pop;

    public FoodAddLayoutListener(FoodAddPop foodAddPop, Context context, int mode) {
        this.mode = mode;
        this.pop = foodAddPop;
        this.context = context;
    }

    @Override
    public final void onKeyboardChange(Rect rect, boolean keyboardVisible) {
        // Both branches are identical, so the mode value has no effect on behaviour.
        switch (this.mode) {
            case 0:
                if (keyboardVisible) {
                    // While the keyboard is up the popup is capped at 550 dp, converted to pixels
                    // for the given context. When the keyboard hides, -1 is passed instead.
                    int dpToPx = AppUtils.dpToPx(this.context, 550.0f);
                    FoodAddPop foodAddPop = this.pop;
                    foodAddPop.setMaxHeight(dpToPx);
                } else {
                    this.pop.setMaxHeight(-1);
                }
                // update follows the height change for both keyboard states.
                this.pop.update();
                return;
            default:
                if (keyboardVisible) {
                    int dpToPx = AppUtils.dpToPx(this.context, 550.0f);
                    FoodAddPop foodAddPop = this.pop;
                    foodAddPop.setMaxHeight(dpToPx);
                } else {
                    this.pop.setMaxHeight(-1);
                }
                this.pop.update();
                return;
        }
    }
}
