/*
 * Passes a CardNoteMorePop menu click on to CardNoteActionHandler.handleMenuSelection. Kind 0
 * sends selection 0 and every other kind sends 1. The popup is dismissed once the handler returns.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.CardNoteActionHandler;
import function.ObjectConsumer;

public final class CardNoteMoreClickHandler implements ObjectConsumer {

    public final int kind;
    public final CardNoteMorePop pop;
    public final CardNoteActionHandler callback;

    public CardNoteMoreClickHandler(CardNoteMorePop pop, CardNoteActionHandler callback, int kind){
        this.kind = kind;
        this.pop = pop;
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0:
                int i = CardNoteMorePop.DEFAULT_FLAG;
                // The selection is handled before dismissal, so any work the handler starts begins
                // while the popup is still showing.
                callback.handleMenuSelection(0);
                pop.dismiss(true);
                break;
            default:
                i = CardNoteMorePop.DEFAULT_FLAG;
                callback.handleMenuSelection(1);
                pop.dismiss(true);
                break;
        }
    }
}
