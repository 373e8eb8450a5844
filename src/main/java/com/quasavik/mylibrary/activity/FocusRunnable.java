/*
 * A deferred task that casts its target according to kind; only kind 0 does any work.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Posted after a focus request; kind 0 opens the soft keyboard on ReflectionActivity's editor. */
public final class FocusRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public FocusRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            // For kind 0 the target must be a ReflectionActivity, otherwise this cast throws
            // ClassCastException.
            ReflectionActivity activity = (ReflectionActivity) target;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If there is no input method manager, the keyboard stays closed. SHOW_IMPLICIT marks
            // the request as not made directly by the user.
            if (imm != null) imm.showSoftInput(activity.binding.etContent, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
