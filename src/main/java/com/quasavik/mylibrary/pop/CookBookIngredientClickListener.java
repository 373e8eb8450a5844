/*
 * Handles taps on the ingredient list. An ingredient with no linked goods bean opens
 * AppSearchActivity with the "buy" key and the ingredient's name; one that already has goods does
 * nothing here.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.activity.AppSearchActivity;
import com.quasavik.mylibrary.bean.CookBookBean;

public final class CookBookIngredientClickListener implements com.chad.library.adapter.base.listener.OnItemClickListener {
    public final CookBookFoodIngredientsBottomPop pop;

    public CookBookIngredientClickListener(CookBookFoodIngredientsBottomPop pop) {
        this.pop = pop;
    }

    @Override // q4.c_2
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The row is looked up by position in the adapter's current data, so position must be
        // valid for the list being shown.
        if (((CookBookBean.FoodIngredientBean) pop.ingredientAdapter.getData().get(position)).getGoodsBean() == null) {
            AppSearchActivity.launch(pop.getActivity(), "buy", ((CookBookBean.FoodIngredientBean) pop.ingredientAdapter.getData().get(position)).getName(), false);
        }
    }
}
