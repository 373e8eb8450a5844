/*
 * Slider listener for the cookbook ingredients popup. Each value change shows the raw float in
 * valueText, stores it as the scale of ingredientsAdapter, then asks ingredientAdapter to redraw
 * every row.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import com.google.android.material.slider.Slider;

public final class FoodIngredientSliderListener implements Slider.OnChangeListener {
    public final CookBookFoodIngredientsBottomPop pop;
    public final TextView valueText;

    public FoodIngredientSliderListener(CookBookFoodIngredientsBottomPop pop, TextView valueText) {
        this.pop = pop;
        this.valueText = valueText;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        Slider sl = slider;
        // Runs for user and programmatic changes alike, since fromUser is not checked.
        valueText.setText(String.valueOf(value));
        pop.ingredientsAdapter.scale = value;
        pop.ingredientAdapter.notifyDataSetChanged();
    }
}
