/*
 * Reacts to clicks on the food ingredients screen. Mode 0 closes the activity. Any other mode
 * opens the ingredients popup with null as its second argument and a FoodIngredientCallback bound
 * to the same activity.
 */
package com.quasavik.mylibrary.activity;

import io.reactivex.rxjava3.functions.Consumer;
import com.quasavik.mylibrary.pop.CookBookFoodIngredientsPop;

public final class CookBookIngredientsCallback implements Consumer {
    /**
     * Zero selects closing; every other value selects the popup.
     */
    public final int mode;
    public final CookBookFoodIngredientsActivity activity;

    public CookBookIngredientsCallback(CookBookFoodIngredientsActivity cookBookFoodIngredientsActivity, int mode) {
        this.mode = mode;
        this.activity = cookBookFoodIngredientsActivity;
    }

    @Override
    public final void accept(Object obj) {
        final int mode = this.mode;
        final CookBookFoodIngredientsActivity cookBookFoodIngredientsActivity = this.activity;
        switch (mode) {
            case 0:
                kotlin.Unit closeEvent = (kotlin.Unit) obj;
                int closeCode = CookBookFoodIngredientsActivity.DEFAULT_CODE;
                cookBookFoodIngredientsActivity.finish();
                return;
            default:
                kotlin.Unit addEvent = (kotlin.Unit) obj;
                int addCode = CookBookFoodIngredientsActivity.DEFAULT_CODE;
                cookBookFoodIngredientsActivity.getClass();
                // A new popup and callback are built on each click, so no popup state carries over
                // between clicks.
                CookBookFoodIngredientsPop cookBookFoodIngredientsPop = new CookBookFoodIngredientsPop(cookBookFoodIngredientsActivity.getApplicationContext(), null, new FoodIngredientCallback(cookBookFoodIngredientsActivity));
                cookBookFoodIngredientsPop.showPopupWindow();
                return;
        }
    }
}
