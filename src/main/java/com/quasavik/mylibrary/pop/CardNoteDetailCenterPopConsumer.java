/*
 * Routes the actions of a card note detail popup, with the action chosen by the code given at
 * construction. Codes 0 to 2 pass that same index to the popup's optional callback and then
 * dismiss the popup, so the host decides what each index means. Any other code dismisses the popup
 * and opens the note add screen with the popup's note as the "bean" extra.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.activity.CardNoteAddActivity;
import com.quasavik.mylibrary.bean.CardNoteBean;

import function.ObjectConsumer;

public final class CardNoteDetailCenterPopConsumer implements ObjectConsumer {
    // Selects which of the popup's handlers accept() runs.
    public final int action;
    public final CardNoteDetailCenterPop cardNoteDetailCenterPop;

    public CardNoteDetailCenterPopConsumer(CardNoteDetailCenterPop cardNoteDetailCenterPop, int i) {
        this.action = i;
        this.cardNoteDetailCenterPop = cardNoteDetailCenterPop;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        CardNoteDetailCenterPop cardNoteDetailCenterPop = this.cardNoteDetailCenterPop;
        switch (i) {
            case 0:
                // The callback is optional. When it is null the click is dropped, but the popup is
                // still dismissed below.
                PositionClickListener cardNoteDetailClickListener = cardNoteDetailCenterPop.callback;
                if (cardNoteDetailClickListener != null) {
                    cardNoteDetailClickListener.onClick(0);
                }
                // Dismissal comes after the callback, so the host receives the index while the
                // popup is still showing.
                cardNoteDetailCenterPop.dismiss(true);
                return;
            case 1:
                PositionClickListener cardNoteDetailClickListener2 = cardNoteDetailCenterPop.callback;
                if (cardNoteDetailClickListener2 != null) {
                    cardNoteDetailClickListener2.onClick(1);
                }
                cardNoteDetailCenterPop.dismiss(true);
                return;
            case 2:
                PositionClickListener cardNoteDetailClickListener3 = cardNoteDetailCenterPop.callback;
                if (cardNoteDetailClickListener3 != null) {
                    cardNoteDetailClickListener3.onClick(2);
                }
                cardNoteDetailCenterPop.dismiss(true);
                return;
            default:
                int defaultType = CardNoteDetailCenterPop.DEFAULT_FLAG;
                cardNoteDetailCenterPop.dismiss(true);
                // getContext() is used directly as an Activity here, and that activity starts the
                // add screen.
                Activity activity = cardNoteDetailCenterPop.getContext();
                CardNoteBean note = cardNoteDetailCenterPop.note;
                int addDefaultType = CardNoteAddActivity.DEFAULT_TAB_INDEX;
                Intent intent = new Intent(activity, CardNoteAddActivity.class);
                intent.putExtra("bean", note);
                activity.startActivity(intent);
                return;
        }
    }
}
