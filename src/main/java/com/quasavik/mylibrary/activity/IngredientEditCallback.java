/*
 * Receives the result of an ingredient edit popup for one row of the cookbook ingredient list. A
 * submit writes the name, unit value and unit name into the bean at that position, refreshes that
 * row and saves the whole ingredient list. A cancel removes the row and saves as well.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CookBookBean;

import com.quasavik.mylibrary.pop.RecordSubmitCallback;

public final class IngredientEditCallback implements RecordSubmitCallback {
    public final CookBookIngredientClickListener holder;
    /**
     * An index into the adapter data taken when the popup opened. It must still point to the same
     * row when the callback fires, or the edit lands on another row or throws
     * IndexOutOfBoundsException.
     */
    public final int position;

    public IngredientEditCallback(CookBookIngredientClickListener holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onSubmit(String text, double value, String s) {
        CookBookIngredientClickListener editHolder = holder;

        ((CookBookBean.FoodIngredientBean) holder.cookBookActivity.adapter.getData().get(position)).setName(text);
        ((CookBookBean.FoodIngredientBean) editHolder.cookBookActivity.adapter.getData().get(position)).setUnitValue(value);
        ((CookBookBean.FoodIngredientBean) editHolder.cookBookActivity.adapter.getData().get(position)).setUnitName(s);
        // Only this row is rebound instead of the whole list.
        editHolder.cookBookActivity.adapter.notifyItemChanged(position);

        CookBookFoodIngredientsActivity activity = editHolder.cookBookActivity;
        CookBookFoodIngredientsActivity.saveFoodIngredients(activity);
    }

    @Override
    public final void onCancel() {
        // Cancelling deletes the row rather than leaving it unchanged, and the shortened list is
        // then saved.
        holder.cookBookActivity.adapter.removeAt(position);

        CookBookFoodIngredientsActivity activity = holder.cookBookActivity;
        CookBookFoodIngredientsActivity.saveFoodIngredients(activity);
    }

}
