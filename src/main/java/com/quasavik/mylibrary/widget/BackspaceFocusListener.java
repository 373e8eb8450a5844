/*
 * Makes the delete key act on a row of text boxes: it clears the current box if it has text, else
 * moves focus to the previous box in the host's EditText array and clears that one.
 */
package com.quasavik.mylibrary.widget;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class BackspaceFocusListener implements View.OnKeyListener {
    public final androidx.media3.exoplayer.b_2 host;
    public final EditText editText;
    public final int index;

    public BackspaceFocusListener(androidx.media3.exoplayer.b_2 host, EditText editText, int index) {
        this.host = host;
        this.editText = editText;
        this.index = index;
    }

    @Override
    public final boolean onKey(View v, int code, KeyEvent event) {
        androidx.media3.exoplayer.b_2 host = this.host;
        boolean handled;
        // Only the key-down of delete is acted on and consumed; key-up and all other keys return
        // false and keep their default handling.
        if (code == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            EditText editText = this.editText;
            int length = editText.getText().length();
            handled = true;
            if (length > 0) {
                editText.getText().clear();
            } else {
                // 当前框已空时，退格跳回上一个输入框并清空它
                int index = this.index;
                // At index 0 with an empty box nothing happens, but the press is still consumed.
                if (index > 0) {
                    EditText[] fields = (EditText[]) host.c;
                    int previous = index - 1;
                    fields[previous].requestFocus();
                    ((EditText[]) host.c)[previous].getText().clear();
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
