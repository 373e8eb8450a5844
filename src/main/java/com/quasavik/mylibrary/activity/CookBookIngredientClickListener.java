/*
 * Opens CookBookFoodIngredientsPop for the tapped row of the ingredients list, passing that row's
 * FoodIngredientBean. It also passes an IngredientEditCallback that carries this listener and the
 * tapped position.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.View;

import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.pop.CookBookFoodIngredientsPop;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class CookBookIngredientClickListener implements OnItemClickListener {
    public final CookBookFoodIngredientsActivity cookBookActivity;

    public CookBookIngredientClickListener(CookBookFoodIngredientsActivity cookBookFoodIngredientsActivity) {
        this.cookBookActivity = cookBookFoodIngredientsActivity;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CookBookFoodIngredientsActivity cookBookFoodIngredientsActivity = this.cookBookActivity;
        // The bean is read from the activity's own adapter, not from the adapter argument.
        // `position` must be a valid index in that adapter's data.
        new CookBookFoodIngredientsPop(cookBookFoodIngredientsActivity.getApplicationContext(), (CookBookBean.FoodIngredientBean) cookBookFoodIngredientsActivity.adapter.getData().get(position), new IngredientEditCallback(this, position)).showPopupWindow();
    }
}
