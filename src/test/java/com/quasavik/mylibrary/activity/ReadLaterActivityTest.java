package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.ReadLaterBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A saved article is shown with its title and text, its reading progress is stored on leaving, and with nothing selected no to-do is made. */
@RunWith(AppTestRunner.class)
public class ReadLaterActivityTest {

    @Test
    public void showsTheArticleAndStoresItsProgressOnLeaving() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String today = AppUtils.todayDate();
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        for (String id : new String[] {"a1", "a2"}) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("title", "article " + id);
            values.put("progress", "");
            db.insert("read_later", null, values);
        }
        db.close();
        ReadLaterBean bean = new ReadLaterBean("a1", "article a1", "", "First paragraph.\n\nSecond paragraph.", today, today, "");
        ActivityController<ReadLaterActivity> controller = Robolectric.buildActivity(ReadLaterActivity.class,
                new Intent(context, ReadLaterActivity.class).putExtra("bean", bean)).setup();
        ReadLaterActivity activity = controller.get();

        assertEquals("article a1", ((TextView) activity.binding.h).getText().toString());
        assertEquals("First paragraph.\n\nSecond paragraph.", ((TextView) activity.binding.d).getText().toString());
        ((android.view.View) activity.binding.e).performClick();
        assertEquals(0, kotlin.reflect.w_2.searchTodosByDate(context, today).size());
        controller.pause().stop().destroy();

        db = new AppDatabaseHelper(context).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT id, progress FROM read_later ORDER BY id", null)) {
            cursor.moveToFirst();
            assertEquals("0.000", cursor.getString(1));
            cursor.moveToNext();
            assertEquals("", cursor.getString(1));
        }
        db.close();
    }
}
