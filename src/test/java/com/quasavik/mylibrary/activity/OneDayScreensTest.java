/*
 * Opens the day, calendar and day-search screens over data written straight into the app's SQLite
 * database or through the note repository, then inspects adapters, text views, toasts and whether
 * the screen is finishing. The tests share one context and a helper that creates the 日记 category
 * and submits today's notes. They also share a callback that turns any error into a test failure.
 * Notes filed under category 0 serve as decoys that must not be counted or found.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import app.cloud2.ResultCallback;

/** The one-day screens: the day lists its items by time of day; the year calendar marks the days that have a diary note, turns the year, and refuses a bad date; the day search finds the days' notes and opens a day. */
@RunWith(AppTestRunner.class)
public class OneDayScreensTest {

    /**
     * The application context is used both for the database helper and for the repository, so
     * every write reaches the stores the screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dayListsTodaysTodosAmongItsItems() throws Exception {
        kotlin.reflect.w_2.addTodo(context, "buy milk", "");
        kotlin.reflect.w_2.addTodo(context, "call mum", "");

        OneDayActivity activity = (OneDayActivity) Start.open(OneDayActivity.class.getName());

        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Object item : activity.adapter.getData()) texts.add(((com.quasavik.mylibrary.bean.OneDayBean) item).getText());
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("buy milk")));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("call mum")));
    }

    @Test
    public void dayListsItsItemsByTimeOfDay() throws Exception {
        String today = AppUtils.todayDate();
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // The rows are inserted out of order (21:30, 08:05, 12:00), so the ascending assertion
        // shows that the screen sorts them and does not keep insert order.
        for (String time : new String[]{"21:30:00", "08:05:00", "12:00:00"}) {
            ContentValues todo = new ContentValues();
            todo.put("id", "todo " + time);
            todo.put("title", "at " + time);
            todo.put("status", 0);
            todo.put("priority", 0);
            // create_time joins today's date to the time, which makes each row one of today's
            // items; the id and title are made distinct through the time.
            todo.put("create_time", today + " " + time);
            todo.put("update_time", today + " " + time);
            db.insert("todo", null, todo);
        }
        db.close();

        OneDayActivity activity = (OneDayActivity) Start.open(OneDayActivity.class.getName());

        java.util.List<String> times = new java.util.ArrayList<>();
        for (Object item : activity.adapter.getData()) times.add(((com.quasavik.mylibrary.bean.OneDayBean) item).getDate());
        assertEquals(java.util.Arrays.asList("08:05:00", "12:00:00", "21:30:00"), times);
    }

    /** Makes the 日记 category, as the day screen's diary finds it, and adds its notes for today. */
    private void addDiaryNotes(String... notes) {
        ContentValues category = new ContentValues();
        category.put("name", "日记");
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // The row id that insert returns is the category id the notes are filed under.
        int diary = (int) db.insert("personal_note_category", null, category);
        db.close();
        for (String note : notes) AppDataUtils.createNoteRepository(context).submitNoteRecord(AppUtils.todayDate(), note, diary, ignore);
    }

    /**
     * The success result is ignored, and an error throws AssertionError, so a failed submission
     * fails the test at the point it happens.
     */
    private final ResultCallback ignore = new ResultCallback() {
        @Override public void onSuccess(Object data) { }
        @Override public void onError(String message) { throw new AssertionError(message); }
    };

    @Test
    public void calendarMarksTheYearsDiaryDaysAndRefusesABadDate() throws Exception {
        Start.open(new Intent(context, OneDayCalendarActivity.class).putExtra("date", "17/12/2026"));
        // A date string not in the form the screen accepts makes it show the asserted toast.
        assertEquals("日期格式错误", ShadowToast.getTextOfLatestToast());

        addDiaryNotes("a walk", "a film");
        // A decoy note filed under category 0 with the date "list"; it must not add to the marked
        // days.
        AppDataUtils.createNoteRepository(context).submitNoteRecord("list", "milk", 0, ignore);
        String today = AppUtils.todayDate();

        OneDayCalendarActivity activity = (OneDayCalendarActivity) Start.open(
                new Intent(context, OneDayCalendarActivity.class).putExtra("date", today));

        assertEquals(today.substring(0, 4), ((TextView) activity.binding.h).getText().toString());
        // Twelve items, one for each month of the shown year.
        assertEquals(12, activity.adapter.getData().size());
        // Two events although both notes fall on today, so events are counted per diary note; the
        // category 0 note adds none.
        assertEquals(2, activity.adapter.eventList.size());
        activity.findViewById(R.id.iv_next_date).performClick();
        // iv_next_date moves the title to the next year, and eventList comes back empty, which
        // shows the events are reloaded for each year.
        assertEquals(String.valueOf(Integer.parseInt(today.substring(0, 4)) + 1), ((TextView) activity.binding.h).getText().toString());
        assertTrue(activity.adapter.eventList.isEmpty());
    }

    @Test
    public void daySearchListsTheDiaryDaysWhoseNoteHoldsTheWordAndOpensOne() throws Exception {
        addDiaryNotes("a walk by the river", "a film");
        // This decoy also contains "walk" but sits in category 0, so it must stay out of the
        // results.
        AppDataUtils.createNoteRepository(context).submitNoteRecord("list", "walk the dog", 0, ignore);

        OneDaySearchActivity activity = (OneDaySearchActivity) Start.open(OneDaySearchActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_search)).setText("walk");
        // Idling runs the work that the text change posted to the main looper, before the list is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The single matching row shows two texts: the note, then its day.
        assertEquals(java.util.Arrays.asList("a walk by the river", AppUtils.todayDate()), Start.texts(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the row ends the search screen.
        assertTrue(activity.isFinishing());
    }
}
