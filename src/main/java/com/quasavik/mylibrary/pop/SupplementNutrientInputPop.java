/*
 * A popup window holding three text inputs for a nutrient's name, value and unit, plus an edit
 * flag and a delete-tap flag that starts true; no behavior is defined beyond these fields.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;

import razerdp.basepopup.BasePopupWindow;

public class SupplementNutrientInputPop extends BasePopupWindow {
    public static final int DEFAULT_INT = 0;

    public EditText nameInput;
    public EditText valueInput;
    public EditText unitInput;
    public boolean isEdit;
    public boolean firstDeleteTap = true;
    /** Set by SupplementEditActivity when it opens the dialog, before the layout. */
    public boolean active;

    public SupplementNutrientInputPop(Context context) {
        super(context);
    }

}
