package com.google.android.material.datepicker;

import android.view.View;
import android.widget.EditText;

/**
 * The app's focus listener (not Material's), kind telling its use. 4: a digit field of the lock
 * screen's code input: on focus the cursor goes behind its digit, so a new digit replaces it only
 * through the watcher and backspace deletes it.
 */
public final class CodeDigitFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;
    public final int kind;

    public CodeDigitFocusListener(EditText editText, int kind) {
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) editText.setSelection(editText.getText().length());
    }
}
