/*
 * On each layout pass, records in the activity's keepFocus whether a large strip at the bottom of
 * the window is hidden, the usual sign of an open soft keyboard.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class TodoDayKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TodoDayActivity activity;
    public final View contentView;

    public TodoDayKeyboardListener(TodoDayActivity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.contentView = frameLayout;
    }

    @Override
    public final void onGlobalLayout() {
        int i = TodoDayActivity.ZERO;
        TodoDayActivity activity = this.activity;
        activity.getClass();
        Rect rect = new Rect();
        View view = this.contentView;
        view.getWindowVisibleDisplayFrame(rect);
        int height = view.getRootView().getHeight();
        // The result is true when the strip below the visible frame is more than 15% of the root
        // height. With a root of 2000 and a bottom of 1400, 600 > 300 gives true; with a bottom of
        // 1900, 100 gives false.
        activity.keepFocus = height - rect.bottom > height * 0.15d;
    }
}
