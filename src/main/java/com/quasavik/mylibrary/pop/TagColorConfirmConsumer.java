/*
 * Consumer for the to-do day tag add pop. Mode 0 dismisses the pop. Any other mode confirms a
 * trimmed, non-empty name together with the chosen colour.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;

import com.quasavik.mylibrary.activity.CommonHelper;

public final class TagColorConfirmConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;

    public TagColorConfirmConsumer(TodoDayTagAddPop pop, int mode) {
        this.mode = mode;
        this.pop = pop;
    }

    public final TodoDayTagAddPop pop;

    @Override
    public final void accept(Object obj) {
          switch (mode) {
            case 0: {
                TodoDayTagAddPop this_ = pop;
                this_.dismiss(true);
            }
            break;
            default: {
                TodoDayTagAddPop this_ = pop;
                String inputText = CommonHelper.getTrimmedText(this_.nameInput);
                // An empty name does nothing at all, not even a toast.
                if (!TextUtils.isEmpty(inputText)) {
                    StringPairMatcher callback = this_.callback;
                    if (callback != null) {
                        // The alpha byte is masked off and the RGB part is printed as six
                        // uppercase hex digits; for example, colour 0xFF1A2B3C gives "#1A2B3C".
                        String format = String.format("#%06X", Integer.valueOf(this_.color & 0xFFFFFF));
                        // The pop stays open when matches returns false; without a callback it
                        // simply closes.
                        if (callback.matches(inputText, format)) {
                            this_.dismiss(true);
                        }
                    } else {
                        this_.dismiss(true);
                    }
                }
            }
        }
    }
}
