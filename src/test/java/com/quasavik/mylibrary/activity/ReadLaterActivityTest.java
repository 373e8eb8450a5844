/*
 * Checks the read-later screens against a real database and local HTTP servers: an article passed
 * in the start intent is shown, and its reading progress is written on teardown; a text selection
 * feeds the to-do button; a link on the clipboard is fetched, stored as Markdown and listed. The
 * first test seeds `read_later` rows itself and reads them back with raw SQL after the activity is
 * destroyed. The third points the app at a reader server through the `reader.url` system property,
 * which must be set before the add icon is clicked and cleared afterwards. Each test builds its
 * own activity, so no state is shared between them.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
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

import standin.FileServer;
import standin.ReaderServer;

/** A saved article is shown with its title and text, its reading progress is stored on leaving, with nothing selected no to-do is made, the to-do button submits the selected text, and a pasted link is read, saved and listed. */
@RunWith(AppTestRunner.class)
public class ReadLaterActivityTest {

    @Test
    public void showsTheArticleAndStoresItsProgressOnLeaving() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String today = AppUtils.todayDate();
        // Two rows are seeded, but only `a1` is opened, so `a2` shows whether the save touches
        // only the shown article's row.
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        for (String id : new String[] {"a1", "a2"}) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("title", "article " + id);
            values.put("progress", "");
            db.insert("read_later", null, values);
        }
        db.close();
        // Carries the same id as the first seeded row; the two-paragraph body is the text the
        // assertions below expect back unchanged.
        ReadLaterBean bean = new ReadLaterBean("a1", "article a1", "", "First paragraph.\n\nSecond paragraph.", today, today, "");
        ActivityController<ReadLaterActivity> controller = Robolectric.buildActivity(ReadLaterActivity.class,
                new Intent(context, ReadLaterActivity.class).putExtra("bean", bean)).setup();
        ReadLaterActivity activity = controller.get();

        assertEquals("article a1", ((TextView) activity.binding.h).getText().toString());
        assertEquals("First paragraph.\n\nSecond paragraph.", ((TextView) activity.binding.d).getText().toString());
        ((View) activity.binding.e).performClick();
        assertEquals(0, kotlin.reflect.w_2.searchTodosByDate(context, today).size());
        // Driving the lifecycle through pause, stop and destroy is what makes the activity store
        // its progress, so the query has to come after this.
        controller.pause().stop().destroy();

        db = new AppDatabaseHelper(context).getReadableDatabase();
        // Ordered by id, `a1` comes first and must now hold "0.000", since nothing was scrolled;
        // `a2` keeps the empty progress it was seeded with.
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
        // In "First paragraph." the six characters "First " end at 6, so offsets 6 to 15 select
        // exactly "paragraph", which is the to-do title asserted below.
        Selection.setSelection((Spannable) content.getText(), 6, 15);
        // A touch-up is sent to the text view after the selection is set and before the button
        // click, as happens when a finger lifts.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ((View) activity.binding.e).performClick();

        List<TodoBean> todos = kotlin.reflect.w_2.searchTodosByDate(context, AppUtils.todayDate());
        assertEquals(1, todos.size());
        assertEquals("paragraph", todos.get(0).getTitle());
    }

    /** Two pages served on this machine, pasted as links, are read through the reader service, stored and listed. */
    @Test
    public void pastedLinksAreReadAndSavedAndListed() throws Exception {
        FileServer pages = new FileServer();
        pages.put("a.html", "<html><head><title>A saved page</title></head><body><h1>Notes</h1><p>Some <b>text</b>.</p></body></html>");
        pages.put("b.html", "<html><head><title>Another page</title></head><body><p>First.</p><ul><li>one</li></ul></body></html>");
        ReaderServer reader = new ReaderServer();
        // Routes the app's reader calls to the local reader server; it is cleared in the finally
        // block so later tests are not sent there.
        System.setProperty("reader.url", reader.baseUrl());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            for (String page : new String[] {"a.html", "b.html"}) {
                // A fresh home screen is opened for each link, and its list size is taken before
                // the paste so each round checks exactly one new entry.
                ReadLaterHomeActivity home = (ReadLaterHomeActivity) Start.open("com.quasavik.mylibrary.activity.ReadLaterHomeActivity");
                int before = home.adapter.getData().size();
                clipboard.setPrimaryClip(ClipData.newPlainText("link", pages.baseUrl() + page));
                home.binding.addIcon.performClick();
                // The fetch runs off the main thread; the progress bar going away marks its end,
                // so the size check must wait for it.
                Await.until(() -> home.binding.progressBar.getVisibility() == View.GONE);
                assertEquals(before + 1, home.adapter.getData().size());
            }
        } finally {
            System.clearProperty("reader.url");
            reader.stop();
            pages.stop();
        }
        SQLiteDatabase db = new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Ordering by title puts "A saved page" before "Another page", because the space after "A"
        // sorts before "n".
        try (Cursor cursor = db.rawQuery("SELECT title, url, content FROM read_later ORDER BY title", null)) {
            cursor.moveToFirst();
            assertEquals("A saved page", cursor.getString(0));
            assertEquals(pages.baseUrl() + "a.html", cursor.getString(1));
            // The markup comes back as Markdown: the h1 becomes "# Notes", paragraphs are split by
            // a blank line, bold is dropped, and a list item becomes "- one".
            assertEquals("# Notes\n\nSome text.", cursor.getString(2));
            cursor.moveToNext();
            assertEquals("Another page", cursor.getString(0));
            assertEquals("First.\n\n- one", cursor.getString(2));
        }
        db.close();
    }
}
