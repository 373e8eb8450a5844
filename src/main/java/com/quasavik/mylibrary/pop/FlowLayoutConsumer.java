/*
 * RxJava click consumer for a FlowLayoutPop. Kind 0 dismisses the popup. Any other kind hides the
 * fl_hint view and stores false under "billSearchChooseClassHint", leaving the popup open.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.PrefsStore;

public final class FlowLayoutConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public final FlowLayoutPop pop;
    public final int kind;

    public FlowLayoutConsumer(FlowLayoutPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                pop.dismiss(true);
                break;
            default:
                pop.findViewById(R.id.fl_hint).setVisibility(View.GONE);
                // The hint flag is switched off in PrefsStore as well as in the view, so more than
                // the current hint view is affected.
                PrefsStore.getInstance(pop.getContext()).putBoolean("billSearchChooseClassHint", false);
                break;
        }
    }
}
