package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.ReadLaterBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A saved article is shown with its title and text, its reading progress is stored on leaving, with nothing selected no to-do is made, the to-do button submits the selected text, and a fetched link is saved to the list. */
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
        ((View) activity.binding.e).performClick();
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

    @Test
    public void theToDoButtonSubmitsTheTextSelectedInTheArticle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ReadLaterBean bean = new ReadLaterBean("a1", "article a1", "", "First paragraph.\n\nSecond paragraph.", AppUtils.todayDate(), AppUtils.todayDate(), "");
        ReadLaterActivity activity = Robolectric.buildActivity(ReadLaterActivity.class,
                new Intent(context, ReadLaterActivity.class).putExtra("bean", bean)).setup().get();
        TextView content = (TextView) activity.binding.d;
        Selection.setSelection((Spannable) content.getText(), 6, 15);
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ((View) activity.binding.e).performClick();

        List<TodoBean> todos = kotlin.reflect.w_2.searchTodosByDate(context, AppUtils.todayDate());
        assertEquals(1, todos.size());
        assertEquals("paragraph", todos.get(0).getTitle());
    }

    /** The reader service's answer for a clipboard link is stored, listed and ends the loading bar. */
    @Test
    public void aFetchedLinkIsSavedAndListed() throws Exception {
        ReadLaterHomeActivity home = (ReadLaterHomeActivity) Start.open("com.quasavik.mylibrary.activity.ReadLaterHomeActivity");
        home.binding.progressBar.setVisibility(View.VISIBLE);
        okhttp3.Request request = new okhttp3.Request.Builder().url("https://r.jina.ai/https://example.org/a").build();
        okhttp3.Response response = new okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1)
                .code(200).message("OK").body(okhttp3.ResponseBody.create(
                        "Title: A saved page\nURL Source: https://example.org/a\nMarkdown Content:\nSome text.",
                        okhttp3.MediaType.get("text/plain"))).build();
        new ActivityHolder(home, "https://example.org/a", 23).onResponse(null, response);
        Await.until(() -> home.adapter.getData().size() == 1);
        assertEquals("A saved page", ((ReadLaterBean) home.adapter.getData().get(0)).getTitle());
        assertEquals(View.GONE, home.binding.progressBar.getVisibility());
    }
}
