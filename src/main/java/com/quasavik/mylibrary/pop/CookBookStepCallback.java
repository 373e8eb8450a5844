/*
 * Confirm action for the cookbook step pop: execute calls the step listener's onClose, then
 * dismisses the pop, in that order.
 */
package com.quasavik.mylibrary.pop;

public final class CookBookStepCallback implements Resettable {
    public final CookBookStepPop pop;
    public final ItemPickListener stepCallback;

    public CookBookStepCallback(CookBookStepPop cookBookStepPop, ItemPickListener itemPickListener) {
        this.pop = cookBookStepPop;
        this.stepCallback = itemPickListener;
    }

    @Override
    public final void execute() {
        this.stepCallback.onClose();
        this.pop.dismiss(true);
    }
}
