/*
 * Applies window insets so a chat screen's content clears the status bar, and its bottom input
 * area clears the navigation bar or keyboard, whichever is taller. The constructor captures base
 * paddings for the root view and for the bottom container. Each callback adds the current insets
 * to those bases rather than to the views' live padding, so repeated callbacks do not pile up.
 * caseIndex 0 casts the activity to AIMessageActivity and any other value casts it to
 * FamilyMessageActivity, so the caller must pass the matching activity.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * 窗口 inset 监听器，根据系统栏与输入法高度更新根布局与底部区域的内边距（保留原 padding），并在输入法显示时滚动到底部。
 */
public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {

    public final int caseIndex;
    public final AppCompatActivity activity;
    /**
     * insetLeft to insetBottom are the root view's base padding; only the top side grows, by the
     * status bar height.
     */
    public final int insetLeft;
    public final int insetTop;
    public final int insetRight;
    public final int insetBottom;
    /**
     * paddingLeft to paddingBottom are the bottom container's base padding; only the bottom side
     * grows.
     */
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public WindowInsetsPaddingListener(AppCompatActivity activity, int insetLeft, int insetTop, int insetRight, int insetBottom, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        WindowInsetsCompat compat = insets;
        int caseIndex = this.caseIndex;
        AppCompatActivity activity = this.activity;
        switch (caseIndex) {
            case 0: {
                AIMessageActivity aiMessageActivity = (AIMessageActivity) activity;
                // 1：状态栏，2：导航栏，8：输入法
                Insets statusBars = compat.getInsets(1);
                Insets navigationBars = compat.getInsets(2);
                Insets ime = compat.getInsets(8);
                // Example: a 48 px navigation bar and an 800 px keyboard give 800, so the
                // container's bottom padding becomes paddingBottom + 800. With the keyboard hidden
                // the IME bottom is 0 and 48 is used.
                int bottomInset = Math.max(navigationBars.bottom, ime.bottom);
                aiMessageActivity.binding.getRoot().setPadding(insetLeft, insetTop + statusBars.top, insetRight, insetBottom);
                aiMessageActivity.binding.llBottomContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + bottomInset);
                // Scrolls to the newest message on every callback that reports a keyboard inset,
                // not only when the keyboard first appears.
                if (ime.bottom > 0) {
                    aiMessageActivity.scrollToLatestIfNotEmpty();
                }
                // The same insets are returned unconsumed, so child views still receive them.
                return insets;
            }
            default: {
                FamilyMessageActivity familyMessageActivity = (FamilyMessageActivity) activity;
                Insets statusBars = compat.getInsets(1);
                Insets navigationBars = compat.getInsets(2);
                Insets ime = compat.getInsets(8);
                // When the keyboard is not visible, restoreInputMode runs before inputModeAdjusted
                // is read below, so the flag read reflects that restore in the same pass.
                if (!compat.isVisible(8)) {
                    familyMessageActivity.restoreInputMode();
                }
                // While inputModeAdjusted is set, the keyboard height is ignored and only the
                // navigation bar counts (48 rather than 800 in the earlier example), and the
                // scroll below is skipped too.
                int bottomInset = Math.max(navigationBars.bottom, familyMessageActivity.inputModeAdjusted ? 0 : ime.bottom);
                familyMessageActivity.rootLayout.setPadding(insetLeft, insetTop + statusBars.top, insetRight, insetBottom);
                familyMessageActivity.bottomContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + bottomInset);
                if (ime.bottom > 0 && !familyMessageActivity.inputModeAdjusted) {
                    familyMessageActivity.scrollToLatest();
                }
                return insets;
            }
        }
    }
}
