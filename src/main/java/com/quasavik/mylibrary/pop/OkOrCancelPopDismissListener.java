/*
 * Cancel handler for an OkOrCancelPop. If the pop has a cancel callback, that callback's onCancel
 * runs. Otherwise the pop dismisses itself.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class OkOrCancelPopDismissListener implements ObjectConsumer {

    public final int action;

    public final OkOrCancelPop pop;

    public OkOrCancelPopDismissListener(OkOrCancelPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        // All three branches are identical, so action does not change the outcome.
        switch (action) {
            case 0: {
                // The argument must be a kotlin.Unit; anything else throws ClassCastException
                // before any work is done.
                kotlin.Unit event = (kotlin.Unit) o;
                OkOrCancelPop pop = this.pop;
                CancelCallback2 callback = pop.callback;
                // With no callback the pop closes itself. With one, only onCancel runs and this
                // listener does not dismiss the pop.
                if (callback == null) {
                    pop.dismiss(true);
                } else {
                    callback.onCancel();
                }
            }

            break;

            case 1: {
                kotlin.Unit event = (kotlin.Unit) o;
                OkOrCancelPop pop = this.pop;
                CancelCallback2 callback = pop.callback;
                if (callback == null) {
                    pop.dismiss(true);
                } else {
                    callback.onCancel();
                }
            }

            break;

            default: {
                kotlin.Unit event = (kotlin.Unit) o;
                OkOrCancelPop pop = this.pop;
                CancelCallback2 callback = pop.callback;
                if (callback == null) {
                    pop.dismiss(true);
                } else {
                    callback.onCancel();
                }
            }

            break;
        }
    }
}
