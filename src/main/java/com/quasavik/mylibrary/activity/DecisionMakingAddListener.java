/*
 * Handles the add/edit screen for decision entries. Action 0 closes the screen, action 1 validates
 * the input and writes the entry to SQLite, and any other value asks for delete confirmation.
 * Saving also registers a new category name in decision_making_category when needed. It then posts
 * two EventBus events and finishes the activity.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

import java.util.UUID;

public final class DecisionMakingAddListener implements function.ObjectConsumer {
    public final int action;
    public final DecisionMakingAddActivity activity;

    public DecisionMakingAddListener(DecisionMakingAddActivity decisionMakingAddActivity, int action) {
        this.action = action;
        this.activity = decisionMakingAddActivity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        final DecisionMakingAddActivity decisionMakingAddActivity = this.activity;
        switch (action) {
            case 0:
                ((kotlin.Unit) obj).getClass();
                int backCode = DecisionMakingAddActivity.defaultCode;
                decisionMakingAddActivity.finish();
                return;
            case 1:
                ((kotlin.Unit) obj).getClass();
                // A selectedType of -1 means neither choice is picked, so saving is refused with a
                // toast.
                if (decisionMakingAddActivity.selectedType == -1) {
                    AppDataUtils.showLongToast(decisionMakingAddActivity.getApplicationContext(), "请选择正确或错误");
                    return;
                }
                // The content is checked untrimmed, so whitespace-only text passes this check and
                // is stored exactly as typed.
                if (TextUtils.isEmpty(((EditText) decisionMakingAddActivity.binding.d).getText())) {
                    AppDataUtils.showLongToast(decisionMakingAddActivity.getApplicationContext(), "请输入内容");
                    return;
                }
                // The category is trimmed and may be empty. An empty category is still written
                // into the entry row, but it is not added to the category table.
                String category = CommonHelper.getTrimmedText((EditText) decisionMakingAddActivity.binding.c);
                SQLiteOpenHelper appDatabaseHelper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(decisionMakingAddActivity.getApplicationContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("content", ((EditText) decisionMakingAddActivity.binding.d).getText().toString());
                contentValues.put("type", Integer.valueOf(decisionMakingAddActivity.selectedType));
                contentValues.put("description", ((EditText) decisionMakingAddActivity.binding.e).getText().toString());
                contentValues.put("category", category);
                if (!TextUtils.isEmpty(category)) {
                    // A lookup by name prevents duplicate category rows; only when no row matches
                    // is a new one inserted, with an empty description.
                    Cursor query = writableDatabase.query("decision_making_category", new String[]{"name"}, "name = ?", new String[]{category}, null, null, null);
                    boolean moveToFirst = query.moveToFirst();
                    query.close();
                    if (!moveToFirst) {
                        writableDatabase.insert("decision_making_category", null, CommonHelper.newContentValues("name", category, "description", ""));
                    }
                }
                if (decisionMakingAddActivity.bean == null) {
                    // New rows get a UUID with its dashes removed (32 hex characters) and the
                    // current time from AppUtils.now.
                    contentValues.put("id", UUID.randomUUID().toString().replace("-", ""));
                    contentValues.put("date", com.quasavik.mylibrary.utils.AppUtils.now());
                    writableDatabase.insert("decision_making", null, contentValues);
                    AppDataUtils.showLongToast(decisionMakingAddActivity.getApplicationContext(), "添加成功");
                } else {
                    // Existing entries are updated by the bean's id with the same values, so their
                    // id and date stay unchanged.
                    writableDatabase.update("decision_making", contentValues, "id = ?", new String[]{decisionMakingAddActivity.bean.getId()});
                    AppDataUtils.showLongToast(decisionMakingAddActivity.getApplicationContext(), "修改成功");
                }
                appDatabaseHelper.close();
                EventBus.getDefault().post(new model.DecisionMakingCategoryChangedEvent());
                EventBus.getDefault().post(new model.FlagState());
                decisionMakingAddActivity.finish();
                return;
            default:
                ((kotlin.Unit) obj).getClass();
                int deleteCode = DecisionMakingAddActivity.defaultCode;
                // Deletion only proceeds through the popup's OK callback, a MultiCallback on the
                // activity with code 9.
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(decisionMakingAddActivity, "是否删除该数据?");
                okOrCancelPop.setOkCallback(new MultiCallback(decisionMakingAddActivity, 9));
                okOrCancelPop.showPopupWindow();
                return;
        }
    }
}
