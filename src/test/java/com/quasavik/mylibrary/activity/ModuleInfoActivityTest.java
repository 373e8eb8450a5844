/*
 * Checks the per-module record counts on the module list. It adds two to-dos, then a note category
 * named after the recipe module, then two notes filed under that category. The module list is
 * opened only afterwards. Because the recipe count arrives after the list first shows, the test
 * waits for it before reading any count.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.ModuleInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.cloud2.ResultCallback;

/** The module list counts each module's records: to-dos from their table, recipes from the notes of the recipe category. */
@RunWith(AppTestRunner.class)
public class ModuleInfoActivityTest {

    /**
     * Searches the adapter linearly by name; a missing module fails with an AssertionError that
     * carries its name.
     */
    private static ModuleInfoBean module(ModuleInfoActivity activity, String name) {
        for (Object item : activity.adapter.getData()) {
            if (name.equals(((ModuleInfoBean) item).name)) return (ModuleInfoBean) item;
        }
        throw new AssertionError(name);
    }

    @Test
    public void countsEachModulesRecords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty second argument adds the to-do under no label.
        kotlin.reflect.w_2.addTodo(context, "buy milk", "");
        kotlin.reflect.w_2.addTodo(context, "call mum", "");
        ContentValues category = new ContentValues();
        category.put("name", "菜谱");
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // insert returns the new row id, narrowed to int here; the notes are filed under that id.
        int recipes = (int) db.insert("personal_note_category", null, category);
        db.close();
        // Success is ignored, and any error fails the test with its message.
        ResultCallback ignore = new ResultCallback() {
            @Override public void onSuccess(Object data) { }
            @Override public void onError(String message) { throw new AssertionError(message); }
        };
        AppDataUtils.createNoteRepository(context).submitNoteRecord("soup", "carrots, onions", recipes, ignore);
        AppDataUtils.createNoteRepository(context).submitNoteRecord("salad", "lettuce", recipes, ignore);

        ModuleInfoActivity activity = (ModuleInfoActivity) Start.open(ModuleInfoActivity.class.getName());
        // Polls until the recipe count reaches 2, so the checks below see the loaded counts.
        Await.until(() -> module(activity, "菜谱").count == 2);

        assertEquals(2, module(activity, "待办").count);
        // The day-to-do module counts 0: the two to-dos above were not added as day to-dos.
        assertEquals(0, module(activity, "日待办").count);
        assertEquals(2, module(activity, "菜谱").count);
    }
}
