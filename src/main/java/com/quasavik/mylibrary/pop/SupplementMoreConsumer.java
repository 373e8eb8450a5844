/*
 * Forwards a choice from the supplement more popup to the supplement detail callback and then
 * closes the popup. Mode 0 reports action 0 and any other mode reports action 1.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.fragment.health.SupplementDetailCallback;

import function.ObjectConsumer;

public final class SupplementMoreConsumer implements ObjectConsumer {
    public final int mode;
    public final SupplementMorePop pop;
    public final SupplementDetailCallback fragment;

    public SupplementMoreConsumer(SupplementMorePop pop, SupplementDetailCallback fragment, int mode) {
        this.mode = mode;
        this.pop = pop;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object it) {
        switch (mode) {
            case 0:
                int i = SupplementMorePop.DEFAULT_INT;
                // The fragment is notified before the popup is dismissed, so its handler runs
                // while the popup is still showing.
                fragment.onActionSelected(0);
                pop.dismiss(true);
                break;
            default:
                int i2 = SupplementMorePop.DEFAULT_INT;
                fragment.onActionSelected(1);
                pop.dismiss(true);
                break;
        }
    }
}
