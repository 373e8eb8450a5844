package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.bean.TodoImportBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.List;
import java.util.UUID;

import app.data3.AppDatabaseQueries;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;

public final class TodoImportConsumer implements ObjectConsumer {
    public final TodoImportActivity activity;
    public final int kind;

    public TodoImportConsumer(TodoImportActivity todoImportActivity, int kind) {
        this.kind = kind;
        this.activity = todoImportActivity;
    }

    @Override
    public void accept(Object obj) {
        int kind = this.kind;
        TodoImportActivity todoImportActivity = this.activity;
        int index = 0;
        switch (kind) {
            case 0:
                todoImportActivity.finish();
                return;
            case 1:
                // When showDetail is false every item is selected, and when it is true every
                // selection is cleared.
                if (!todoImportActivity.showDetail) {
                    // Only items that actually change are redrawn, each one through its own
                    // notifyItemChanged.
                    while (index < todoImportActivity.importAdapter.getItemCount()) {
                        if (!((TodoImportBean.TodoImportDataBean) todoImportActivity.importAdapter.getData().get(index)).isSelected()) {
                            ((TodoImportBean.TodoImportDataBean) todoImportActivity.importAdapter.getData().get(index)).setSelected(true);
                            todoImportActivity.importAdapter.notifyItemChanged(index);
                        }
                        index++;
                    }
                    return;
                }
                // Clearing marks all items without checking their state, so the whole list is
                // refreshed once after the loop.
                for (TodoImportBean.TodoImportDataBean todoImportDataBean : (List<TodoImportBean.TodoImportDataBean>) todoImportActivity.importAdapter.getData()) {
                    todoImportDataBean.setSelected(false);
                }
                todoImportActivity.importAdapter.notifyDataSetChanged();
                return;
            default:
                // Imports all selected items as soon as one selected item is found
                for (TodoImportBean.TodoImportDataBean todoImportDataBean : (List<TodoImportBean.TodoImportDataBean>) todoImportActivity.importAdapter.getData()) {
                    if (!todoImportDataBean.isSelected()) {
                        continue;
                    }
                    // This check runs before the transaction starts, so a tag with this name is
                    // inserted at most once per import.
                    boolean isNewTag = !AppDatabaseQueries.isTodoTagExists(todoImportActivity.getApplicationContext(), todoImportActivity.importData.getName());
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(todoImportActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    // One timestamp is shared by every inserted row, so create_time and
                    // update_time match within a row and across the batch.
                    String now = AppUtils.now();
                    writableDatabase.beginTransaction();
                    if (isNewTag) {
                        ContentValues tagValues = new ContentValues(); tagValues.put("function", "Todo");
                        tagValues.put("name", todoImportActivity.importData.getName());
                        tagValues.put("attr", "");
                        writableDatabase.insert("tag", null, tagValues);
                    }
                    try {
                        for (TodoImportBean.TodoImportDataBean next : (List<TodoImportBean.TodoImportDataBean>) todoImportActivity.importAdapter.getData()) {
                            if (next.isSelected()) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("title", next.getTitle());
                                contentValues.put("description", next.getDescription());
                                contentValues.put("status", Integer.valueOf(0));
                                contentValues.put("priority", Integer.valueOf(0));
                                contentValues.put("progress", "");
                                contentValues.put("label", todoImportActivity.importData.getName());
                                // A random UUID with its hyphens removed gives a 32-character hex
                                // id.
                                contentValues.put("id", UUID.randomUUID().toString().replace("-", ""));
                                contentValues.put("create_time", now);
                                contentValues.put("update_time", now);
                                writableDatabase.insert("todo", null, contentValues);
                            }
                        }
                        // Reached only if every insert returned without throwing, and otherwise
                        // endTransaction rolls the whole batch back.
                        writableDatabase.setTransactionSuccessful();
                    } finally {
                        writableDatabase.endTransaction();
                    }
                    appDatabaseHelper.close();
                    EventBus.getDefault().post(new RefreshRequest("refreshAndWidget"));
                    todoImportActivity.finish();
                    // Returning here stops the outer loop from repeating the import for later
                    // selected items.
                    return;
                }
                AppDataUtils.showLongToast(todoImportActivity.getApplicationContext(), "请选择要导入的事项");
                return;
        }
    }
}
