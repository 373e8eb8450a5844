/*
 * Receives the goods list loaded for the cookbook ingredients popup and links each ingredient of
 * the popup's cookbook to the first in-stock goods entry whose name contains the ingredient's
 * name. It then hands the updated ingredient list to the popup's adapter; on error it shows the
 * message as a long toast.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultListener;

import java.util.List;

public final class FoodIngredientsCallback implements ResultListener {
    public final CookBookFoodIngredientsBottomPop pop;

    public FoodIngredientsCallback(CookBookFoodIngredientsBottomPop cookBookFoodIngredientsBottomPop) {
        this.pop = cookBookFoodIngredientsBottomPop;
    }

    @Override
    public final void onSuccess(Object data) {
        List goods = (List) data;
        int i = 0;
        while (true) {
            CookBookFoodIngredientsBottomPop pop = this.pop;
            if (i >= pop.cookBook.getFoodIngredients().size()) {
                pop.ingredientAdapter.setList(pop.cookBook.getFoodIngredients());
                return;
            }
            // The link is cleared first, so an ingredient with no match keeps no goods entry from
            // an earlier load.
            pop.cookBook.getFoodIngredients().get(i).setGoodsBean(null);
            int i2 = 0;
            while (true) {
                if (i2 < goods.size()) {
                    // Entries with a count of 0 or less are skipped, and matching is a substring
                    // test: goods named "Red apple" with count 3 match the ingredient "apple". The
                    // first such entry wins.
                    if (!(((GoodsBean) goods.get(i2)).getCount() <= 0.0d) && ((GoodsBean) goods.get(i2)).getName().contains(pop.cookBook.getFoodIngredients().get(i).getName())) {
                        pop.cookBook.getFoodIngredients().get(i).setGoodsBean((GoodsBean) goods.get(i2));
                        break;
                    }
                    i2++;
                } else {
                    break;
                }
            }
            i++;
        }
    }

    @Override
    public final void onError3(String errorMsg) {
        AppDataUtils.showLongToast(this.pop.getContext(), errorMsg);
    }
}
