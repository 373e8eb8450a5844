/*
 * Habit tests that drive the real screens and then read the app database directly through
 * AppDatabaseHelper to see what was written. Saves happen off the test's path, so each check polls
 * the tables with Await.until before asserting. The addHabit helpers fill and submit
 * HabitAddActivity, rows flattens any query to a list of strings, and januaryDates splits a
 * month's stored date list. The other screens (HabitActivity2 with its HabitCalendarFragment,
 * HabitYearActivity, and the older HabitActivity) are then opened on that seeded data.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.HabitBean;
import com.quasavik.mylibrary.bean.HabitDay;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.habit.ui.HabitCalendarFragment;

/** Habits: the form saves them at the position the list hands it and saves nothing without a title; the habit page lists the unarchived ones; the year view marks days; the calendar saves a month when one of a day's times is deleted; the first habit screen lists and checks the old habit table. */
@RunWith(AppTestRunner.class)
public class HabitScreensTest {

    /**
     * Adds an unarchived habit; the five-argument form below does the work.
     */
    private static HabitAddActivity addHabit(String title, String desc, boolean multiple, int position) throws Exception {
        return addHabit(title, desc, multiple, position, false);
    }

    /**
     * The position extra goes into the intent before the activity starts, so the form can read it
     * on creation. Callers get the activity back to check whether the form stayed open.
     */
    private static HabitAddActivity addHabit(String title, String desc, boolean multiple, int position, boolean archived) throws Exception {
        HabitAddActivity activity = (HabitAddActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), HabitAddActivity.class).putExtra("position", position));
        activity.binding.etTitle.setText(title);
        activity.binding.etDesc.setText(desc);
        activity.binding.switchMultiple.setChecked(multiple);
        activity.binding.switchArchive.setChecked(archived);
        activity.binding.ivSave.performClick();
        return activity;
    }

    /**
     * Opens a fresh helper on each call and returns column 0 of every row as a string, so each
     * call sees whatever has been written so far. The try block closes the cursor before the
     * helper is closed.
     */
    private static List<String> rows(String sql, String... args) {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        return rows;
    }

    @Test
    public void habitAddSavesHabitsAndSavesNothingWithoutATitle() throws Exception {
        addHabit("run", "5 km", false, 3);
        addHabit("read", "", true, 4);
        // Each habit becomes one pipe-joined string. Ordering by title fixes the list order, so
        // read comes before run.
        String sql = "SELECT title || '|' || description || '|' || multiple || '|' || show_type || '|' || position || '|' || color FROM habit_v2 ORDER BY title";
        // Polls until both inserts have landed, because the save does not finish before
        // performClick returns.
        Await.until(() -> rows(sql).size() == 2);
        // multiple shows as 1 or 0 from the switch. show_type 1 and colour #dc8a78 appear on both
        // rows, although the form never set them here. An empty description gives two adjacent
        // pipes.
        assertEquals(List.of("read||1|1|4|#dc8a78", "run|5 km|0|1|3|#dc8a78"), rows(sql));

        HabitAddActivity refused = addHabit("", "walk", false, 5);
        // An empty title keeps the form open, and the table still holds only the two earlier rows.
        assertFalse(refused.isFinishing());
        assertEquals(2, rows(sql).size());
    }

    @Test
    public void habitPageListsTheUnarchivedHabits() throws Exception {
        addHabit("run", "", false, 1);
        addHabit("read", "", false, 2);
        addHabit("swim", "", false, 3, true);
        // All three rows, including the archived one, must exist before the page opens, or it
        // could load a partial list.
        Await.until(() -> rows("SELECT id FROM habit_v2").size() == 3);

        HabitActivity2 activity = (HabitActivity2) Start.open(HabitActivity2.class.getName());
        HabitCalendarFragment page = (HabitCalendarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // The third habit was saved with the archive switch on, so only two are expected. Titles
        // are sorted because the adapter's order is not part of the check.
        Await.until(() -> page.adapter.getData().size() == 2);
        List<String> titles = new ArrayList<>();
        for (Object habit : page.adapter.getData()) titles.add(((HabitV2Bean) habit).getTitle());
        titles.sort(null);
        assertEquals(List.of("read", "run"), titles);
        assertEquals("显示全部数据", page.summaryView.getText().toString());

        // Its add entry opens the add screen with the next habit number.
        activity.findViewById(R.id.fl_analysis).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Three habits are stored, counting the archived one, and the add entry passes position 4:
        // the stored count plus one.
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("position", 0));
    }

    @Test
    public void habitPageShowsAHabitStoredWithoutAColour() throws Exception {
        addHabit("run", "", false, 1);
        Await.until(() -> rows("SELECT id FROM habit_v2").size() == 1);
        String id = rows("SELECT id FROM habit_v2").get(0);
        Calendar now = Calendar.getInstance();
        // The habit as a row without a colour holds it, shown as a monthly count, with a check this month.
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        // The update has no WHERE clause and changes every row, and only one habit exists here. An
        // empty colour with show_type 3 is the case under test.
        helper.getWritableDatabase().execSQL("UPDATE habit_v2 SET color = '', show_type = 3");
        // A habit_month row holds the habit id, year, month and a comma list of day-time entries.
        // Calendar.MONTH counts from zero, hence the +1. The single entry '01 08:00' is day 1 at
        // 08:00.
        helper.getWritableDatabase().execSQL("INSERT INTO habit_month VALUES (?, ?, ?, '01 08:00')", new Object[]{id, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1});
        helper.close();
        HabitActivity2 activity = (HabitActivity2) Start.open(HabitActivity2.class.getName());
        HabitCalendarFragment page = (HabitCalendarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        Await.until(() -> page.adapter.getData().size() == 1);

        // page.binding.second is the habit list. It is measured and laid out by hand at 1080 by
        // 1920 so its rows are bound and tv_count exists to be read.
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) page.binding.second;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // With show_type 3 the row shows this month's entry count, which is one here, and the
        // blank colour must not stop the row from binding.
        assertEquals("1", ((android.widget.TextView) list.findViewById(R.id.tv_count)).getText().toString());
    }

    /**
     * Reads the date column for month 1 of the habit in any year. Both a missing row and an empty
     * string give an empty list, so a month toggled back to nothing counts as zero dates.
     */
    private static List<String> januaryDates(String habitId) {
        List<String> rows = rows("SELECT date FROM habit_month WHERE habit_id = ? AND month = 1", habitId);
        return rows.isEmpty() || rows.get(0).isEmpty() ? List.of() : List.of(rows.get(0).split(","));
    }

    @Test
    public void habitYearMarksTappedDaysAndATapAgainUnmarksOne() throws Exception {
        addHabit("run", "", false, 1);
        Await.until(() -> rows("SELECT id FROM habit_v2").size() == 1);
        String id = rows("SELECT id FROM habit_v2").get(0);
        // The bean carries the stored id, so the year screen writes against the habit's real row.
        HabitV2Bean habit = new HabitV2Bean(id, "run", "", 0, 1, 0, "", 1, "#dc8a78", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HabitYearActivity.class).putExtra("bean", habit);
        HabitYearActivity activity = (HabitYearActivity) Start.open(intent);
        // The year screen lists twelve months, and index 0 is January.
        assertEquals(12, activity.adapter.getData().size());
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        HabitMonthBean january = activity.adapter.getData().get(0);

        // The day taps as the year grid hands them to the screen's listener; each save lands before the next tap.
        ItemListener days = new ItemListener(activity, 10);
        // Each wait lets the previous save land before the next tap. Tapping the 5th gives 1 date,
        // tapping the 6th gives 2, and tapping the 5th again removes it and leaves 1.
        days.onDayClick(year + "-01-05", january, 0);
        Await.until(() -> januaryDates(id).size() == 1);
        days.onDayClick(year + "-01-06", january, 0);
        Await.until(() -> januaryDates(id).size() == 2);
        days.onDayClick(year + "-01-05", january, 0);
        Await.until(() -> januaryDates(id).size() == 1);

        // The remaining entry starts with the full date of the 6th and a space, followed by a
        // time. The message argument prints the list if the check fails.
        assertTrue(januaryDates(id).toString(), januaryDates(id).get(0).startsWith(year + "-01-06 "));
        HabitYearActivity reopened = (HabitYearActivity) Start.open(intent);
        // A fresh open reloads from the database, so January holds the one date that is left.
        assertEquals(1, reopened.adapter.getData().get(0).getDates().size());
    }

    @Test
    public void habitListsTheOldHabitsAndChecksTheDayPickedInTheWeek() throws Exception {
        // A fresh install has no old habit table: the list is empty.
        assertEquals(0, ((HabitActivity) Start.open(HabitActivity.class.getName())).habitAdapter.getData().size());

        // The habit table as a database from before habit_v2 holds it (HabitActivity2 migrates and drops it).
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        // The old table is created by hand in the same database after the first open showed an
        // empty list.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("CREATE TABLE habit (id TEXT PRIMARY KEY,title TEXT,description TEXT,date TEXT,color TEXT)");
        // Habit a has two yyyyMMdd dates joined by a comma. Habit b has none and a NULL colour.
        db.execSQL("INSERT INTO habit VALUES ('a','run','','20200101,20200102','#4CAF50'),('b','read','','',NULL)");
        helper.close();
        HabitActivity activity = (HabitActivity) Start.open(HabitActivity.class.getName());
        List<String> titles = new ArrayList<>();
        for (Object habit : activity.habitAdapter.getData()) titles.add(((HabitBean) habit).getTitle());
        // Rows come back in the order they were inserted: run, then read.
        assertEquals(List.of("run", "read"), titles);

        // Monday of the week strip, then the check box of "read".
        HabitDay monday = (HabitDay) activity.weekAdapter.getData().get(0);
        // Tapping the first cell of the week strip picks that Monday, and idling lets the
        // selection reach the habit list.
        activity.binding.recyclerViewWeek.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is read, and its check box writes the picked day into that row's date column.
        activity.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_check).performClick();
        // b's dates become exactly the picked Monday, and a's are unchanged, so the check writes
        // only to the tapped row.
        assertEquals(List.of(monday.date), rows("SELECT date FROM habit WHERE id = 'b'"));
        assertEquals(List.of("20200101,20200102"), rows("SELECT date FROM habit WHERE id = 'a'"));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, the re-bound row counts one check for this year.
        assertTrue(Start.texts(activity.binding.recyclerView).contains("今年打卡 1 天"));
    }

    @Test
    public void habitCalendarSavesTheMonthWhenOneOfADaysTimesIsDeleted() throws Exception {
        addHabit("run", "", true, 1);
        Await.until(() -> rows("SELECT id FROM habit_v2").size() == 1);
        String id = rows("SELECT id FROM habit_v2").get(0);
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        // Day 5 of January 2026 holds two times, 08:30 and 09:00, on a habit saved with the
        // multiple switch on.
        helper.getWritableDatabase().execSQL("INSERT INTO habit_month VALUES (?, 2026, 1, '05 08:30,05 09:00')", new Object[]{id});
        helper.close();
        HabitActivity2 activity = (HabitActivity2) Start.open(HabitActivity2.class.getName());
        HabitCalendarFragment page = (HabitCalendarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        Await.until(() -> page.adapter.getData().size() == 1);

        // The pop that lists a day's times hands the chosen one (08:30) to the calendar's callback.
        HabitMonthBean january = new HabitMonthBean(id, 2026, 1, "05 08:30,05 09:00");
        // onSelect(0) picks index 0 of the time list, which is 08:30, as the time to delete.
        new app.task3.TaskCallback(page, january, List.of("05 08:30", "05 09:00"), 0, 25).onSelect(0);
        // The month row is rewritten with only the 09:00 entry of day 5, so deleting one time
        // keeps the day's other times.
        Await.until(() -> januaryDates(id).equals(List.of("05 09:00")));
        assertEquals(List.of("05 09:00"), januaryDates(id));
    }
}
