package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * MarkdownTestActivity's posted steps: kind 0 closes the screen once its last save is done (back
 * press), kind 1 opens the soft keyboard on the editor after it took the focus.
 */
public final class MarkdownInputTask implements Runnable {
    public final MarkdownTestActivity activity;
    public final int kind;

    public MarkdownInputTask(MarkdownTestActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.finish();
        } else if (kind == 1) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(activity.binding.ivSetting, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
