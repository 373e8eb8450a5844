/*
 * Runs one of two callback actions from the class edit-and-delete popup, then closes it.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class EditAndDelClassConsumer implements ObjectConsumer {
    public final SelectionCallback3 callback;
    public final EditAndDelClassPop pop;
    public final int action;

    public EditAndDelClassConsumer(EditAndDelClassPop pop, SelectionCallback3 callback, int action) {
        this.action = action;
        this.pop = pop;
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        EditAndDelClassPop that = this.pop;
        // Action 0 calls onDismiss2, and every other value, not just 1, calls onClear. The
        // callback fires before the popup is dismissed.
        switch (this.action) {
            case 0:
                this.callback.onDismiss2();
                that.dismiss(true);
                break;
            default:
                this.callback.onClear();
                that.dismiss(true);
                break;
        }
    }
}
