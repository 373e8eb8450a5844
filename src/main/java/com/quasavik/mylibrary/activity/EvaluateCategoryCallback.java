/*
 * Serves as both the text-input callback and the validator for the category popups on the evaluate
 * screen. onTextEntered opens category editing for the evaluate_category table. onClear opens a
 * fresh text popup whose OK goes to EvaluateCallback. validate stores a new category name, selects
 * it and reloads the screen.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextInputCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public final class EvaluateCategoryCallback implements TextInputCallback, StringValidator {

    public final EvaluateActivity activity;

    public EvaluateCategoryCallback(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextEntered(String value) {
        CategoryEditActivity.launch(activity, "evaluate_category");
    }

    @Override
    public final void onClear() {
        int i = EvaluateActivity.defaultCode;
        EvaluateActivity evaluateActivity = activity;
        GetTextPop getTextPop = new GetTextPop(evaluateActivity, "分类：");
        getTextPop.setOkListener(new EvaluateCallback(evaluateActivity));
        getTextPop.showPopupWindow();
    }

    @Override
    public final boolean validate(String value) {
        // Empty or null names are rejected before the database is opened. Nothing is inserted and
        // the screen is not reloaded.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        EvaluateActivity activity = this.activity;
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", value);
        // Each accepted name becomes one row with only its name column set.
        writableDatabase.insert("evaluate_category", null, values);
        // The helper is closed right after the single insert, before the in-memory list and the
        // screen are updated.
        databaseHelper.close();
        activity.categories.add(value);
        // The new name is selected before loadData and loadFragment run, so the reload starts from
        // it.
        activity.selectedCategory = value;
        activity.loadData();
        activity.loadFragment();
        // Returns true only for a non-empty name, after the insert and the reload.
        return true;
    }
}
