package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * A card note's detail, over pop_card_note_detail; the search result handler binds its views.
 */
public class CardNoteDetailPop extends BasePopupWindow {
    public CardNoteDetailPop(Context context) {
        super(context);
    }
}
