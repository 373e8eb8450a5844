/*
 * Handles the close and save clicks of the decision category edit screen. On save it reads the
 * name and description fields and rejects an empty name, or a new name that already exists in the
 * category table. It then renames the category row and moves every decision row under the old name
 * to the new one. Afterwards it posts two events on the default EventBus and closes the screen.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import model.DecisionMakingCategoryChangedEvent;
import model.FlagState;

public final class DecisionCategorySaveCallback implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;
    public final DecisionMakingCategoryEditActivity activity;

    public DecisionCategorySaveCallback(DecisionMakingCategoryEditActivity decisionMakingCategoryEditActivity, int mode) {
        this.mode = mode;
        this.activity = decisionMakingCategoryEditActivity;
    }

    @Override
    public final void accept(Object obj) {
        final int mode = this.mode;
        final DecisionMakingCategoryEditActivity decisionMakingCategoryEditActivity = this.activity;
        switch (mode) {
            case 0:
                kotlin.Unit closeEvent = (kotlin.Unit) obj;
                int closeCode = DecisionMakingCategoryEditActivity.defaultCode;
                decisionMakingCategoryEditActivity.finish();
                return;
            default:
                kotlin.Unit saveEvent = (kotlin.Unit) obj;
                // The name comes from binding field d and the description from field c, both cast
                // to EditText.
                String name = ((EditText) decisionMakingCategoryEditActivity.binding.d).getText().toString();
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(decisionMakingCategoryEditActivity.getApplicationContext(), "请输入名称");
                    return;
                }

                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(decisionMakingCategoryEditActivity.getApplicationContext());

                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                // A renamed category must not collide with an existing one
                if (!decisionMakingCategoryEditActivity.category.getName().equals(name)) {
                    // This lookup is skipped when the name is unchanged, so saving only a new
                    // description does not clash with the category's own row. Any existing row
                    // with the new name counts as a clash.
                    Cursor query = writableDatabase.query("decision_making_category", new String[]{"name"}, "name = ?", new String[]{name}, null, null, null);
                    boolean moveToFirst = query.moveToFirst();
                    query.close();
                    if (moveToFirst) {
                        AppDataUtils.showLongToast(decisionMakingCategoryEditActivity.getApplicationContext(), "名称已存在");
                        // The helper is closed on this early return as well as after the updates.
                        appDatabaseHelper.close();
                        return;
                    }
                }

                ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("description", ((EditText) decisionMakingCategoryEditActivity.binding.c).getText().toString());

                // Both updates match rows on the old name still held by category, which this code
                // does not change. With an unchanged name they rewrite the same value.
                writableDatabase.update("decision_making_category", values, "name = ?", new String[]{decisionMakingCategoryEditActivity.category.getName()});
                ContentValues categoryValues = new ContentValues();
                categoryValues.put("category", name);
                // Decisions are linked to their category by name, so they must follow the rename
                // or they would point at a name that no longer exists.
                writableDatabase.update("decision_making", categoryValues, "category = ?", new String[]{decisionMakingCategoryEditActivity.category.getName()});
                appDatabaseHelper.close();

                // Listeners are told only after the database helper is closed. The events carry no
                // data.
                EventBus.getDefault().post(new DecisionMakingCategoryChangedEvent());
                EventBus.getDefault().post(new FlagState());
                decisionMakingCategoryEditActivity.finish();
        }
    }
}
