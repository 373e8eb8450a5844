/*
 * Runs the buttons of a step batch popup by tag. Tag 0 closes the popup. Any other tag replaces
 * the popup's text field with the text of the first clipboard item.
 */
package com.quasavik.mylibrary.pop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.EditText;

public final class CookBookStepPasteListener implements function.ObjectConsumer {

    public final int tag;
    public final CookBookStepBatchPop pop;

    public CookBookStepPasteListener(CookBookStepBatchPop pop, int tag) {
        this.tag = tag;
        this.pop = pop;
    }

    @Override
    public final void accept(Object obj) {
        switch (tag) {
            case 0:
                pop.dismiss(true);
                return;
            default: {
                // Paste the first clipboard item into the steps input
                ClipboardManager clipboardManager = (ClipboardManager) pop.getContext().getSystemService("clipboard");
                if (clipboardManager.hasPrimaryClip()) {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    if (primaryClip != null && primaryClip.getItemCount() > 0) {
                        CharSequence text = primaryClip.getItemAt(0).getText();
                        if (text != null) {
                            String content = text.toString();
                            EditText stepInput = pop.editText;
                            // Replaces the whole field rather than inserting at the cursor. The
                            // caret then moves to the end, so pasting "abc" puts the selection at
                            // 3.
                            stepInput.setText(content);
                            stepInput.setSelection(content.length());
                        }
                    }
                }
                return;
            }
        }
    }
}
