/*
 * Handles two actions of a calendar search screen by kind: 0 closes the activity, and any other
 * value hides the soft keyboard using the window token of the EditText held in the binding.
 */
package com.quasavik.mylibrary.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class SearchConsumer implements function.ObjectConsumer {

    public final int kind;
    public final CalendarSearchActivity activity;

    public SearchConsumer(CalendarSearchActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object encryptEvent) {
        final CalendarSearchActivity activity = this.activity;
        switch (kind) {
            case 0: {
                int min2 = CalendarSearchActivity.ZERO;
                activity.finish();
                return;
            }
            default: {
                int min2 = CalendarSearchActivity.ZERO;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                // getSystemService can return null, and in that case the keyboard request is
                // skipped without error.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(((EditText) activity.binding.c).getWindowToken(), 0);
                }
            }
        }
    }
}
