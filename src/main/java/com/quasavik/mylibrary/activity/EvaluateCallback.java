/*
 * Serves EvaluateActivity as several callbacks at once: tab item clicks, checking a new category
 * name, text entry, and a popup's clear and cancel actions. A tab click opens a bottom
 * CategoryFilterPop for categories or classes, or opens the add-class popup. validate inserts a
 * new category into the evaluate_category table and reloads the activity. onTextEntered opens
 * CategoryEditActivity for the current category. Every method reads or changes the activity's
 * fields, and this class keeps no state of its own.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CancelCallback;
import com.quasavik.mylibrary.pop.CategoryFilterPop;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextInputCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;

public final class EvaluateCallback implements com.chad.library.adapter.base.listener.OnItemClickListener, StringValidator, TextInputCallback, CancelCallback {
    public final EvaluateActivity activity;

    public EvaluateCallback(EvaluateActivity evaluateActivity) {
        this.activity = evaluateActivity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        EvaluateActivity evaluateActivity = this.activity;
        // The tab's first value picks the branch; a null item or an unmatched value does nothing.
        StringPair item = (StringPair) evaluateActivity.tabAdapter.getData().get(i);
        if (item == null) {
            return;
        }
        if ("category".equals(item.first)) {
            ArrayList arrayList = evaluateActivity.categories;
            String selectedCategory = evaluateActivity.selectedCategory;
            // The current category is passed in so the popup can show it as selected; new
            // categories go through handler mode 2, and a selection goes through
            // EvaluateCategoryCallback.
            CategoryFilterPop categoryFilterPop = new CategoryFilterPop(evaluateActivity, selectedCategory, arrayList);
            categoryFilterPop.addListener = new EvaluateActivityHandler(evaluateActivity, 2);
            categoryFilterPop.selectListener = new EvaluateCategoryCallback(evaluateActivity);
            categoryFilterPop.setPopupGravity(80);
            categoryFilterPop.showPopupWindow(view);
            return;
        }
        if ("class".equals(item.first)) {
            ArrayList classList = evaluateActivity.classes;
            String selectedClass = "";
            // The current class comes from the second params entry when there is one; otherwise an
            // empty selection is passed.
            if (evaluateActivity.params.size() > 1) {
                selectedClass = evaluateActivity.params.get(1).second;
            }
            CategoryFilterPop classFilterPop = new CategoryFilterPop(evaluateActivity, selectedClass, classList);
            // Adding a class uses handler mode 3, and a selection comes back to a new
            // EvaluateCallback.
            classFilterPop.addListener = new EvaluateActivityHandler(evaluateActivity, 3);
            classFilterPop.selectListener = new EvaluateCallback(evaluateActivity);
            classFilterPop.setPopupGravity(80);
            classFilterPop.showPopupWindow(view);
            return;
        }
        if ("add_class".equals(item.first)) {
            evaluateActivity.showAddClassPop();
        }
    }

    @Override // com.quasavik.mylibrary.pop.StringValidator
    public final boolean validate(String str) {
        // An empty name, or one that evaluateCategoryExists reports, returns false and writes
        // nothing; only the duplicate case shows a toast.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        EvaluateActivity evaluateActivity = this.activity;
        if (LocalDataUtils.evaluateCategoryExists(evaluateActivity.getApplicationContext(), str)) {
            AppDataUtils.showLongToast(evaluateActivity.getApplicationContext(), "分类已存在");
            return false;
        }
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(evaluateActivity.getApplicationContext());
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", str);
        writableDatabase.insert("evaluate_category", null, contentValues);
        appDatabaseHelper.close();
        // The new name is added to categories and made the current selection before loadData and
        // loadFragment run.
        evaluateActivity.categories.add(str);
        evaluateActivity.selectedCategory = str;
        evaluateActivity.loadData();
        evaluateActivity.loadFragment();
        return true;
    }

    @Override // com.quasavik.mylibrary.pop.CancelCallback
    public final void onClear() {
        int i = EvaluateActivity.defaultCode;
        // Clearing opens the add-class popup again.
        this.activity.showAddClassPop();
    }

    @Override // com.quasavik.mylibrary.pop.TextInputCallback
    public final void onTextEntered(String str) {
        EvaluateActivity evaluateActivity = this.activity;
        String category = evaluateActivity.selectedCategory;
        int i = CategoryEditActivity.DEFAULT_INDEX;
        // Opens the editor in "evaluate_class" mode, with the current category under "extra" and
        // an empty "extra2".
        Intent intent = new Intent(evaluateActivity, (Class<?>) CategoryEditActivity.class);
        intent.putExtra("type", "evaluate_class");
        intent.putExtra("extra", category);
        intent.putExtra("extra2", "");
        evaluateActivity.startActivity(intent);
    }

    @Override // com.quasavik.mylibrary.pop.CancelCallback
    public final void onCancel() {
        EvaluateActivity evaluateActivity = this.activity;
        // Cancelling shows a toast and finishes the activity.
        AppDataUtils.showLongToast(evaluateActivity.getApplicationContext(), "必须添加分类");
        evaluateActivity.finish();
    }
}
