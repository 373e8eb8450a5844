/*
 * Routes the two entries of a card note menu popup: type 0 passes index 0 and any other type
 * passes index 1 to the CardNoteActionHandler, then the popup is dismissed.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.CardNoteActionHandler;
import function.ObjectConsumer;
import razerdp.basepopup.BasePopupWindow;

public final class CardNoteSelectAction implements ObjectConsumer {
    public final int type;
    public final CardNoteAddSelectPop pop;
    public final CardNoteActionHandler selector;

    public CardNoteSelectAction(CardNoteAddSelectPop pop, CardNoteActionHandler selector, int type) {
        this.type = type;
        this.pop = pop;
        this.selector = selector;
    }

    /**
     * The handler runs before dismiss, while the popup is still showing; value must be a
     * kotlin.Unit or null because of the cast.
     */
    @Override
    public final void accept(Object value) {
        int type = this.type;
        CardNoteActionHandler cardNoteActionHandler = this.selector;
        BasePopupWindow basePopupWindow = this.pop;
        switch (type) {
            case 0: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultIndex = CardNoteAddSelectPop.DEFAULT_INDEX;
                basePopupWindow.getClass();
                cardNoteActionHandler.handleMenuSelection(0);
                basePopupWindow.dismiss(true);
                return;
            }
            default: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultIndex = CardNoteAddSelectPop.DEFAULT_INDEX;
                basePopupWindow.getClass();
                cardNoteActionHandler.handleMenuSelection(1);
                basePopupWindow.dismiss(true);
                return;
            }
        }
    }
}
