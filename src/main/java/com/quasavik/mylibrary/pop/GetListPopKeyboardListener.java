/*
 * Keeps GetListPop sized to the soft keyboard. Each keyboard change caps the popup's height at 550
 * dp while the keyboard is visible, passes -1 when it is hidden, and then updates the popup.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Rect;

import razerdp.util.KeyboardUtils;
import app.net.AppUtils;

/**
 * 键盘显示状态变化回调：
 * 键盘弹出时把弹窗高度设为 550dp，收起时恢复为 -1，然后刷新弹窗。
 */
public final class GetListPopKeyboardListener implements KeyboardUtils.OnKeyboardChangeListener {

    public final Context context;
    public final GetListPop pop;
    public final int type;

    public GetListPopKeyboardListener(GetListPop pop, Context context, int type) {
        this.pop = pop;
        this.context = context;
        this.type = type;
    }

    @Override
    public void onKeyboardChange(Rect result, boolean keyboardVisible) {
        // Both branches run identical steps, so the type value does not change the outcome.
        switch (type) {
            case 0:
                if (keyboardVisible) {
                    // 550 dp is converted to pixels for the current display before being set.
                    int height = AppUtils.dpToPx(context, 550f);
                    pop.setMaxHeight((height));
                } else {
                    pop.setMaxHeight((-1));
                }
                // update() is called after either change so the popup is re-laid out immediately.
                pop.update();
                break;
            default:
                if (keyboardVisible) {
                    int height = AppUtils.dpToPx(context, 550f);
                    pop.setMaxHeight((height));
                } else {
                    pop.setMaxHeight((-1));
                }
                pop.update();
                break;
        }
    }
}
