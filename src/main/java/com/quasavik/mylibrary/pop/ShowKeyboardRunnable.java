/*
 * Opens the soft keyboard for the first EditText in the holder's array when run, with the mode
 * choosing how strongly it asks. Mode 0 gives that field focus and requests SHOW_FORCED. Other
 * modes request SHOW_IMPLICIT without touching focus. As a Runnable, it does its work only when
 * run, not when built.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {
    public final int mode;
    public final Context context;
    public final androidx.media3.exoplayer.b_2 holder;

    public ShowKeyboardRunnable(androidx.media3.exoplayer.b_2 holder, Context context, int i) {
        this.mode = i;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Context context2 = this.context;
        androidx.media3.exoplayer.b_2 holder = this.holder;
        switch (i) {
            case 0:
                ((EditText[]) holder.c)[0].requestFocus();
                // Focus is requested first because showSoftInput acts on the view that has input
                // focus.
                InputMethodManager inputMethodManager = (InputMethodManager) context2.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(((EditText[]) holder.c)[0], InputMethodManager.SHOW_FORCED);
                    return;
                }
                return;
            default:
                // Other modes leave focus alone.
                InputMethodManager inputMethodManager2 = (InputMethodManager) context2.getSystemService("input_method");
                // A null input manager means the request is skipped silently.
                if (inputMethodManager2 != null) {
                    inputMethodManager2.showSoftInput(((EditText[]) holder.c)[0], InputMethodManager.SHOW_IMPLICIT);
                    return;
                }
                return;
        }
    }
}
