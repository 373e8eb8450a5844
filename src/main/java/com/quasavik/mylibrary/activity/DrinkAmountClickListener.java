/*
 * Adds the tapped button's text as digits to DrinkAddActivity's value and then refreshes the
 * progress display.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import app.store.StringUtils;

public final class DrinkAmountClickListener implements View.OnClickListener {
    public final TextView amountView;
    public final DrinkAddActivity activity;

    public DrinkAmountClickListener(DrinkAddActivity drinkAddActivity, TextView textView) {
        this.activity = drinkAddActivity;
        this.amountView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A zero value adds an empty string rather than "0" before StringUtils.concat joins it
        // with the tapped text.
        String digits = StringUtils.concat(this.activity.value == 0 ? "" : String.valueOf(this.activity.value), this.amountView.getText().toString());
        DrinkAddActivity drinkAddActivity = this.activity;
        try {
            drinkAddActivity.value = Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            // Text that does not parse, including a number beyond int range, resets value to 0.
            drinkAddActivity.value = 0;
        }
        drinkAddActivity.updateProgress();
    }
}
