package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class TodoDayFocusRunnable implements Runnable, View.OnFocusChangeListener {

    public final int mode;
    public final TodoDayActivity activity;

    public TodoDayFocusRunnable(TodoDayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
		// The input takes focus before showKeyboard, since the soft keyboard is requested for the
		// focused view.
		activity.binding.etContent.requestFocus();
		activity.showKeyboard(activity.binding.etContent);
                break;
            case 2:
		// SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
		InputMethodManager imm2 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.showSoftInput(activity.binding.etContent, InputMethodManager.SHOW_IMPLICIT);
                break;
            case 3:
                InputMethodManager imm3 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.showSoftInput(activity.binding.etContent, InputMethodManager.SHOW_IMPLICIT);
                break;
            default:
		activity.binding.tvEditLabel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The input's focus listener (mode 2): when the input gains focus, the keyboard is requested
     * once the focus has settled.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Posting defers run() until after the focus change has finished; losing focus does
        // nothing.
        if (hasFocus) view.post(this);
    }
}
