/*
 * Consumer that resets a quick-action combo run. It clears the read flag on every non-null record,
 * sets the completed count to zero and refreshes progress. It then reports step 0 to the
 * completion listener if one is set, and finally dismisses the pop.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.ContentRecord;

import app.holder.MultiTaskCallback;

import java.util.List;

public final class ComboResetConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public ComboResetConsumer(QuickActionComboRunPop pop) {
        this.pop = pop;
    }

    public final QuickActionComboRunPop pop;

    @Override
    public final void accept(Object obj) {
        QuickActionComboRunPop this_ = pop;
        List<ContentRecord> list = this_.items;
        if (list != null) {
            for (ContentRecord item : list) {
                if (item != null) {
                    item.read = false;
                }
            }
        }
        // The count is set to zero before refreshProgress and the listener call, so both of them
        // see 0.
        this_.completedCount = 0;
        this_.refreshProgress();
        MultiTaskCallback onCompleteListener = this_.onCompleteListener;
        if (onCompleteListener != null) {
            onCompleteListener.updateQuickActionStep(this_.completedCount);
        }
        this_.dismiss(true);
    }
}
