/*
 * Forwards the menu choices of a travel event detail popup to its click listener, then closes the
 * popup. Each tag calls one method of the popup's clickListener. The dismiss runs even when that
 * listener is null, so any choice closes the popup. Tags outside 0 to 8 fall to the default
 * branch.
 */
package com.quasavik.mylibrary.pop;

/**
 * Each tag maps to one action: 0 delete, 1 map, 2 search, 3 edit, 4 linked info, 5 linked apps,
 * 6 add a bill, 7 toggle done, 8 the day's info, and any other tag the reminder.
 */
public final class TravelEventDetailListener implements function.ObjectConsumer {

    /**
     * Set at construction, it picks which listener method accept calls.
     */
    public final int tag;
    public final TravelEventDetailPop pop;

    public TravelEventDetailListener(TravelEventDetailPop pop, int tag) {
        this.tag = tag;
        this.pop = pop;
    }

    @Override
    public final void accept(Object obj) {
        switch (tag) {
            case 0: {
                // Reads the listener at click time, so a listener set on the popup after this
                // object was built is still used.
                ChoicePop listener = pop.clickListener;
                if (listener != null) {
                    listener.onDeleteClick();
                }
                pop.dismiss();
                return;
            }
            case 1: {
                ChoicePop listener = pop.clickListener;
                if (listener != null) {
                    listener.onLookupClick();
                }
                pop.dismiss();
                return;
            }
            case 2: {
                ChoicePop listener = pop.clickListener;
                if (listener != null) {
                    listener.onViewClick();
                }
                pop.dismiss();
                return;
            }
            case 3: {
                ChoicePop listener = pop.clickListener;
                if (listener != null) {
                    listener.onEditClick();
                }
                pop.dismiss();
                return;
            }
            case 4: {
                ChoicePop listener = pop.clickListener;
                if (listener != null) {
                    listener.onShowInfoClick();
                }
                pop.dismiss();
                return;
            }
            case 5: {
                ChoicePop listener = pop.clickListener;
                if (listener != null) {
                    listener.onAppLinkClick();
                }
                pop.dismiss();
                return;
            }
            case 6: {
                ChoicePop listener = pop.clickListener;
                if (listener != null) {
                    listener.onAddToBillClick();
                }
                pop.dismiss();
                return;
            }
            case 7: {
                ChoicePop listener = pop.clickListener;
                if (listener != null) {
                    listener.onToggleToggleComplete();
                }
                pop.dismiss();
                return;
            }
            case 8: {
                ChoicePop listener = pop.clickListener;
                if (listener != null) {
                    listener.onAddInfoClick();
                }
                pop.dismiss();
                return;
            }
            default: {
                ChoicePop listener = pop.clickListener;
                if (listener != null) {
                    listener.onRemindClick();
                }
                pop.dismiss();
                return;
            }
        }
    }
}
