/*
 * A popup window with public fields for a relation label, a name input and a selected flag, none
 * of which the constructor sets.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

public class ContactRelationAddPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public TextView relationText;
    public EditText nameInput;
    public boolean selected;

    public ContactRelationAddPop(Context context) {
        super(context);
    }
}
