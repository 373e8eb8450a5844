/*
 * Backs the class list of a FoodAddPop, which it treats as single-choice, with the chosen title
 * mirrored in pop.selectedClass. validate rejects names already in pop.classNames; otherwise it
 * inserts a row into the food_class table, unchecks the current selection, appends the new name as
 * checked and posts an EventBus notice. onItemClick moves the check to the tapped row. execute
 * runs the pop-up's class selector and then closes the pop-up.
 */
package com.quasavik.mylibrary.pop;

import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.dispatch.UiHelper;

public final class FoodAddPopHandler implements Resettable, StringValidator, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final FoodAddPop pop;

    public FoodAddPopHandler(FoodAddPop pop) {
        this.pop = pop;
    }

    @Override
    public final void execute() {
        // When no selector is set, nothing happens and the pop-up stays open.
        if (pop.foodClassSelector != null) {
            pop.foodClassSelector.execute();
            pop.dismiss(true);
        }
    }

    @Override
    public final boolean validate(String s) {
        // A duplicate returns false and leaves both the database and the list untouched; the match
        // is exact.
        if (pop.classNames.contains(s)) {
            AppDataUtils.showLongToast(pop.getContext(), "\u8be5\u7c7b\u522b\u5df2\u7ecf\u5b58\u5728");
            return false;
        }
        SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(pop.getContext());
        appDatabaseHelper.getWritableDatabase().insert("food_class", null, CommonHelper.newContentValues("class", s, "type", ""));
        appDatabaseHelper.close();

        // Clear the previously checked class before adding the new one as checked
        int i = 0;
        while (true) {
            if (i < pop.foodAdapter.getItemCount()) {
                if (((SelectionState) pop.foodAdapter.getData().get(i)).checked) {
                    ((SelectionState) pop.foodAdapter.getData().get(i)).checked = false;
                    pop.foodAdapter.notifyItemChanged(i);
                    // Stopping at the first checked row clears only one entry, which is enough
                    // while at most one row is checked.
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        pop.selectedClass = s;
        pop.classNames.add(s);
        pop.foodAdapter.addData(new SelectionState(s, true));

        UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
        return true;

    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {


        int i = 0;
        while (true) {
            if (i < pop.foodAdapter.getItemCount()) {
                if (((SelectionState) pop.foodAdapter.getData().get(i)).checked) {
                    ((SelectionState) pop.foodAdapter.getData().get(i)).checked = false;
                    adapter.notifyItemChanged(i);
                    break;
                }
                i++;
            } else {
                break;
            }
        }

        // Tapping the row that is already checked clears it and then rechecks it, so it stays
        // selected.
        pop.selectedClass = ((SelectionState) pop.foodAdapter.getData().get(position)).title;
        ((SelectionState) pop.foodAdapter.getData().get(position)).checked = true;
        adapter.notifyItemChanged(position);

    }
}
