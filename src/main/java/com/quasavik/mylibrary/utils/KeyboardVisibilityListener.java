/*
 * Runs on each global layout pass of a view tree and decides whether the soft keyboard is showing
 * by how much of the root view lies below the window's visible frame. Only changes of that state
 * reach the listener.
 */
package com.quasavik.mylibrary.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘可见性监听器：通过布局变化判断键盘状态，并通过 {@link KeyboardStateListener} 回调。
 */
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public boolean keyboardVisible;
    public final View contentView;
    public final KeyboardStateListener listener;

    public KeyboardVisibilityListener(View contentView,
                                      KeyboardStateListener listener) {
        this.contentView = contentView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        int screenHeight = contentView.getRootView().getHeight();
        int keypadHeight = screenHeight - rect.bottom;

        // The keyboard counts as visible when the hidden strip is taller than 15% of the root
        // height. For example, a root of 2000 px with a visible bottom of 1400 leaves 600, which
        // is more than 300, so it is visible. Layouts that leave the state unchanged return at the
        // next line, so the callback fires once per show or hide.
        boolean nowVisible = keypadHeight > screenHeight * 0.15;
        if (nowVisible == keyboardVisible) return;

        keyboardVisible = nowVisible;
        if (listener != null) {
            listener.onKeyboardStateChanged(keyboardVisible);
        }
    }
}
