/*
 * Closes a CoverEditPop and forwards the chosen option to an IndexClickListener: action 0 passes
 * 0, action 1 passes 1 and any other action passes 2.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class CoverEditClickHandler implements ObjectConsumer {
    public final int action;

    public final CoverEditPop pop;

    public final IndexClickListener listener;

    public CoverEditClickHandler(CoverEditPop pop, IndexClickListener listener, int action) {
        this.action = action;
        this.pop = pop;
        this.listener = listener;
    }

    @Override
    public final void accept(Object _objectValue) {
        switch (action) {
            case 0:
                // Every branch dismisses before calling back, so the listener runs after the
                // pop-up has been asked to close.
                pop.dismiss(true);
                listener.onClick(0);
                return;
            case 1:
                pop.dismiss(true);
                listener.onClick(1);
                return;
            default:
                pop.dismiss(true);
                listener.onClick(2);
                return;
        }
    }
}
