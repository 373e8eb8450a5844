/*
 * On a long press, takes the object wrapped by the tapped FoodTextBean row and shows a confirm
 * popup. On OK it opens an AppDatabaseHelper and deletes by id from food_eat or snacks_eat,
 * depending on the object's class. It then closes the helper and redraws only the list that
 * changed. Objects of any other class just close the helper.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTextBean;
import com.quasavik.mylibrary.bean.SnacksEatBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

/**
 * A long press on a row of FitnessActivity's meal list (kind 1): after a confirm, the eaten food
 * or snack row is deleted and its list redrawn.
 */
public final class MealItemLongClickListener implements OnItemLongClickListener {
    public final FitnessActivity activity;
    public final int kind;

    public MealItemLongClickListener(FitnessActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The wrapped object is captured before the popup opens, so the lambda deletes the row
        // that was pressed.
        Object item = ((FoodTextBean) adapter.getData().get(position)).getObject();
        OkOrCancelPop pop = new OkOrCancelPop(activity, "是否删除该数据?");
        pop.setOkCallback(() -> {
            AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
            if (item instanceof FoodEatBean) {
                helper.getWritableDatabase().delete("food_eat", "id = ?", new String[]{((FoodEatBean) item).getId()});
                // The helper is closed in every branch, including the one where the type does not
                // match.
                helper.close();
                activity.refreshFoodList(true);
            } else if (item instanceof SnacksEatBean) {
                helper.getWritableDatabase().delete("snacks_eat", "id = ?", new String[]{((SnacksEatBean) item).getId()});
                helper.close();
                activity.refreshSnacksList(true);
            } else {
                helper.close();
            }
        });
        pop.showPopupWindow();
        // Returning true marks the long press as handled.
        return true;
    }
}
