/*
 * Handles the edit and delete buttons of a decision-making category popup, with the button picked
 * by the action code given at construction. Code 0 dismisses the popup and opens the category edit
 * screen with the category as the "bean" extra. Any other code runs a two-tap delete. If the
 * selected flag is set, the tap only clears the flag and restyles the delete button. Once the flag
 * is clear, a tap removes the category row, blanks that category on matching decision rows, and
 * posts events so other screens can reload.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DecisionMakingCategoryEditActivity;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import model.DecisionMakingCategoryChangedEvent;
import function.ObjectConsumer;
import app.dispatch.UiHelper;

public final class DecisionMakingCategoryDetailBottomPopConsumer implements ObjectConsumer {
    // Selects which of the popup's handlers accept() runs.
    public final int action;
    public final DecisionMakingCategoryDetailBottomPop decisionMakingCategoryDetailBottomPop;

    public DecisionMakingCategoryDetailBottomPopConsumer(DecisionMakingCategoryDetailBottomPop decisionMakingCategoryDetailBottomPop, int i) {
        this.action = i;
        this.decisionMakingCategoryDetailBottomPop = decisionMakingCategoryDetailBottomPop;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        DecisionMakingCategoryDetailBottomPop decisionMakingCategoryDetailBottomPop = this.decisionMakingCategoryDetailBottomPop;
        switch (i) {
            case 0:
                int defaultType = DecisionMakingCategoryDetailBottomPop.DEFAULT_TYPE;
                decisionMakingCategoryDetailBottomPop.dismiss();
                Activity activity = decisionMakingCategoryDetailBottomPop.getActivity();
                int editDefaultType = DecisionMakingCategoryEditActivity.defaultCode;
                Intent intent = new Intent(activity, DecisionMakingCategoryEditActivity.class);
                intent.putExtra("bean", decisionMakingCategoryDetailBottomPop.category);
                activity.startActivity(intent);
                return;
            default:
                // First tap: clearing the flag arms the delete, so the next tap falls through to
                // the database work below.
                if (decisionMakingCategoryDetailBottomPop.selected) {
                    decisionMakingCategoryDetailBottomPop.selected = false;
                    decisionMakingCategoryDetailBottomPop.deleteText.setText("是否删除");
                    // Setting the paint flags to 0 clears every Paint flag on the label's text,
                    // including any strike-through or underline set earlier.
                    decisionMakingCategoryDetailBottomPop.deleteText.getPaint().setFlags(0);
                    decisionMakingCategoryDetailBottomPop.deleteText.setTextColor(decisionMakingCategoryDetailBottomPop.getContext().getColor(R.color.white));
                    decisionMakingCategoryDetailBottomPop.deleteLayout.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    return;
                }
                decisionMakingCategoryDetailBottomPop.dismiss();
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(decisionMakingCategoryDetailBottomPop.getContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                String[] strArr = new String[1];
                // Rows are matched by name, so every category row with this name is removed.
                writableDatabase.delete("decision_making_category", "name = ?", new String[]{decisionMakingCategoryDetailBottomPop.category.getName()});
                ContentValues values = new ContentValues();
                // Decision rows that named the deleted category are kept, but their category
                // column is set to an empty string, matched on the same name.
                values.put("category", "");
                strArr[0] = decisionMakingCategoryDetailBottomPop.category.getName();
                writableDatabase.update("decision_making", values, "category = ?", strArr);
                // The helper is created and closed within this call, so no database handle stays
                // open after the delete.
                appDatabaseHelper.close();
                // Both events are posted only after the writes and the close, so listeners that
                // reload read the deleted state.
                org.greenrobot.eventbus.EventBus.getDefault().post(new DecisionMakingCategoryChangedEvent());
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                return;
        }
    }
}
