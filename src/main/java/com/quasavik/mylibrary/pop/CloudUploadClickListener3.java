/*
 * Click listener that opens the pop's date picker for the given text view, passing a
 * PriceClickAction bound to the shared item state. Mode 0 builds that action with 1 and any other
 * mode builds it with 0, so one class serves two pickers that differ only in that argument.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.TextView;

public final class CloudUploadClickListener3 implements View.OnClickListener {
    public final int mode;

    public CloudUploadClickListener3(CloudUploadPop pop, TextView textView, ItemState item, int mode) {
        this.mode = mode;
        this.pop = pop;
        this.textView = textView;
        this.item = item;
    }

    public final CloudUploadPop pop;
    public final TextView textView;
    public final ItemState item;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                CloudUploadPop this_ = pop;
                this_.showDatePicker(textView, new PriceClickAction(item, 1));
            }
            break;
            default: {
                CloudUploadPop this_ = pop;
                this_.showDatePicker(textView, new PriceClickAction(item, 0));
            }
        }
    }
}
