/*
 * Dialog for entering an amount in grams, with carb, protein and fat fields. The constructor
 * inflates the layout and sends cancel taps to `ClickDispatcher` code 19. It prefills the grams
 * field with `value`, places the caret at the end and opens the keyboard on that field. A tap
 * outside the dialog or the back key closes it.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;

import com.quasavik.mylibrary.R;

import app.habit.ui.ClickDispatcher;
import razerdp.basepopup.BasePopupWindow;

public class FoodEatGramsPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;
    public final EditText contentEdit, carbWaterEdit, proteinEdit, fatEdit;

    public FoodEatGramsPop(Context context, String value) {
        super(context);
        setContentView(R.layout.pop_food_eat_grams);

        ClickDispatcher cancelListener = new ClickDispatcher(this, 19);
        findViewById(R.id.tv_cancel).setOnClickListener(cancelListener);


        contentEdit = findViewById(R.id.et_content);
        carbWaterEdit = findViewById(R.id.et_carbon_water);
        proteinEdit = findViewById(R.id.et_protein);
        fatEdit = findViewById(R.id.et_fat);


        contentEdit.setText(value);
        updateKeyboardAlign();

        // Placing the caret after the prefilled value makes typing extend it instead of inserting
        // in front of it.
        contentEdit.setSelection(contentEdit.getText().toString().length());

        //显示软键盘
        setAutoShowKeyboard(contentEdit, true);
        setOutSideDismiss(true);
        setBackPressEnable(true);
    }


}
