/*
 * Adds a submitted ingredient to the cookbook ingredient list and saves the list; cancel does
 * nothing.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.pop.RecordSubmitCallback;

public final class FoodIngredientCallback implements RecordSubmitCallback {
    public final CookBookFoodIngredientsActivity activity;
    public FoodIngredientCallback(CookBookFoodIngredientsActivity a) { this.activity = a; }
    @Override public void onSubmit(String name, double weight, String note) {
        activity.adapter.addData(new CookBookBean.FoodIngredientBean(name, weight, note));
        // This runs after addData, so the adapter already holds the new item when saving starts.
        CookBookFoodIngredientsActivity.saveFoodIngredients(activity);
    }
    @Override public void onCancel() {}
}
