package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.CardNoteAddHandler;

import razerdp.basepopup.BasePopupWindow;

/**
 * Tag input for a card note, with the known tags to tap. CardNoteAddHandler builds its views;
 * callback's target is the card note screen that gets the tags, resultCallback opens the tag
 * editor.
 */
public class CardNoteTagPop extends BasePopupWindow {
    public com.google.android.material.internal.b_2 callback;
    public CardNoteAddHandler resultCallback;
    public EditText tagInput;
    public BaseQuickAdapter tagAdapter;

    public CardNoteTagPop(Context context) {
        super(context);
    }
}
