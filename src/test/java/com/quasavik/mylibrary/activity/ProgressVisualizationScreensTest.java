package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.CalendarRoleAndTaskBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.bean.ProgressTaskBean;
import com.quasavik.mylibrary.pop.CalendarRoleListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.adapter.MultiItemAdapter3;

/** The progress screens: a task is added with its keyword and whole target, or with the calendar role and task picked in the pop; the board: each task counts the finished day to-dos that name it, and the bar counts the tasks that reached their target. */
@RunWith(AppTestRunner.class)
public class ProgressVisualizationScreensTest {

    /**
     * The application context used by every helper. Each test opens its own AppDatabaseHelper on
     * it and closes it again.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes alternating column names and values. Every value goes in as its String.valueOf form,
     * so 2 is stored as "2" and is then typed by SQLite's column affinity. An odd number of
     * arguments reads past the end of the array and throws ArrayIndexOutOfBoundsException.
     * insertOrThrow makes a wrong column fail the test during setup.
     */
    private void insert(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, values);
    }

    @Test
    public void boardCountsEachTasksFinishedTodosAndTheTasksDone() throws Exception {
        String today = AppUtils.todayDate();
        // All rows are written and the handle closed before the activity opens, so the board loads
        // finished data.
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        insert(db, "progress_visualization_task", "progress_id", 1, "name", "running", "related_value", "run", "type", "todo_day", "total_value", 2, "sort_order", 0);
        insert(db, "progress_visualization_task", "progress_id", 1, "name", "reading", "related_value", "read", "type", "todo_day", "total_value", 5, "sort_order", 1);
        // The keyword "run" appears in rows 1, 2 and 3, but row 3 has status 0. The keyword "read"
        // appears only in row 4. That gives running 2 and reading 1.
        insert(db, "todo_day", "id", "1", "name", "run 5 km", "status", 1, "create_time", today + " 07:00:00");
        insert(db, "todo_day", "id", "2", "name", "run in the park", "status", 1, "create_time", today + " 18:00:00");
        insert(db, "todo_day", "id", "3", "name", "run again", "status", 0, "create_time", today + " 19:00:00");
        insert(db, "todo_day", "id", "4", "name", "read a chapter", "status", 1, "create_time", today + " 21:00:00");
        db.close();
        ProgressProjectBean project = new ProgressProjectBean(1, "spring", "", "", today, today, 0, 0, today, today, "#4CAF50");

        ProgressVisualizationActivity activity = (ProgressVisualizationActivity) Start.open(
                new Intent(context, ProgressVisualizationActivity.class).putExtra("bean", project));

        assertEquals(2, activity.adapter.getData().size());
        // Only the two finished "run" rows count. The unfinished "run again" is left out.
        assertEquals(2.0, ((ProgressTaskBean) activity.adapter.getData().get(0)).getNowValue(), 0);
        assertEquals(1.0, ((ProgressTaskBean) activity.adapter.getData().get(1)).getNowValue(), 0);
        // Running reached its 2; reading is at 1 of 5.
        assertEquals("1 / 2", ((TextView) activity.findViewById(R.id.tv_progress_count)).getText().toString());
    }

    @Test
    public void boardSumsACalendarTaskStoredInThreeRowsOfItsWeekAndMergesThemKeepingItFinished() throws Exception {
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // related_value joins the role and the task name with a dash. These are the role and name
        // columns of the calendar_week rows below.
        insert(db, "progress_visualization_task", "progress_id", 1, "name", "reading", "related_value", "Work-Read", "type", "calendar",
                "total_value", 10, "sort_order", 0, "start_date", "2026-01-05", "end_date", "2026-01-11");
        // One finished task of the role and week, stored in three rows.
        insert(db, "calendar_week", "name", "Read", "role", "Work", "hour", "1", "finish", 1, "date", "2026-01-05", "position", "1,9.0,1.0");
        // Each position holds the day index first and the counted amount last. These three rows
        // give 1.0, 2.0 and 3.0.
        insert(db, "calendar_week", "name", "Read", "role", "Work", "hour", "1", "finish", 1, "date", "2026-01-05", "position", "2,9.0,2.0");
        insert(db, "calendar_week", "name", "Read", "role", "Work", "hour", "1", "finish", 1, "date", "2026-01-05", "position", "3,9.0,3.0");
        db.close();
        ProgressProjectBean project = new ProgressProjectBean(1, "spring", "", "", "2026-01-05", "2026-01-11", 0, 0, "2026-01-05", "2026-01-05", "#4CAF50");

        ProgressVisualizationActivity activity = (ProgressVisualizationActivity) Start.open(
                new Intent(context, ProgressVisualizationActivity.class).putExtra("bean", project));

        // 6.0 is 1.0 + 2.0 + 3.0, the last number of each row's position. All three day indexes
        // fall inside the task's week.
        assertEquals(6.0, ((ProgressTaskBean) activity.adapter.getData().get(0)).getNowValue(), 0);
        java.util.List<String> rows = new java.util.ArrayList<>();
        db = new AppDatabaseHelper(context).getReadableDatabase();
        // The query runs after the board has loaded. A single row with finish "1" shows that
        // loading merged the three rows and kept the finished flag.
        try (android.database.Cursor cursor = db.rawQuery("SELECT finish FROM calendar_week", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        db.close();
        assertEquals(java.util.List.of("1"), rows);
    }

    @Test
    public void boardCountsACalendarTasksHoursFromItsStartDayToItsEndDay() throws Exception {
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // From a Sunday to the next Sunday; positions count the days from the week's Monday (0) to its Sunday (6).
        insert(db, "progress_visualization_task", "progress_id", 1, "name", "reading", "related_value", "Work-Read", "type", "calendar",
                "total_value", 20, "sort_order", 0, "start_date", "2026-01-11", "end_date", "2026-01-18");
        // The first week's day 1 (Tuesday, amount 2.0) falls before the Sunday start, while its
        // day 6 (amount 1.0) is the start day. In the next week, day 0 (amount 4.0) and day 6
        // (amount 8.0, the end day) both fall inside.
        insert(db, "calendar_week", "name", "Read", "role", "Work", "hour", "1", "date", "2026-01-05", "position", "1,9.0,2.0;6,9.0,1.0");
        insert(db, "calendar_week", "name", "Read", "role", "Work", "hour", "1", "date", "2026-01-12", "position", "0,9.0,4.0;6,9.0,8.0");
        // From a Tuesday to the Wednesday of the same week.
        insert(db, "progress_visualization_task", "progress_id", 1, "name", "writing", "related_value", "Work-Write", "type", "calendar",
                "total_value", 20, "sort_order", 1, "start_date", "2026-01-06", "end_date", "2026-01-07");
        // For writing, day 0 (amount 1.0) comes before the Tuesday start and day 3 (amount 8.0)
        // comes after the Wednesday end. That leaves days 1 and 2.
        insert(db, "calendar_week", "name", "Write", "role", "Work", "hour", "1", "date", "2026-01-05", "position", "0,9.0,1.0;1,9.0,2.0;2,9.0,4.0;3,9.0,8.0");
        db.close();
        // The project spans both weeks. The checks below show that each task's own start and end
        // dates are what limit its count.
        ProgressProjectBean project = new ProgressProjectBean(1, "spring", "", "", "2026-01-05", "2026-01-18", 0, 0, "2026-01-05", "2026-01-05", "#4CAF50");

        ProgressVisualizationActivity activity = (ProgressVisualizationActivity) Start.open(
                new Intent(context, ProgressVisualizationActivity.class).putExtra("bean", project));

        // The Tuesday before the start is left out: 1 + 4 + 8.
        assertEquals(13.0, ((ProgressTaskBean) activity.adapter.getData().get(0)).getNowValue(), 0);
        // Only the Tuesday and the Wednesday: 2 + 4.
        assertEquals(6.0, ((ProgressTaskBean) activity.adapter.getData().get(1)).getNowValue(), 0);
    }

    private ProgressVisualizationTaskAddActivity fillTask(String name, String keyword, String target) throws Exception {
        String today = AppUtils.todayDate();
        ProgressProjectBean project = new ProgressProjectBean(1, "spring", "", "", today, today, 0, 0, today, today, "#4CAF50");
        ProgressVisualizationTaskAddActivity activity = (ProgressVisualizationTaskAddActivity) Start.open(
                new Intent(context, ProgressVisualizationTaskAddActivity.class).putExtra("projectBean", project).putExtra("type", 0));
        activity.binding.etTitle.setText(name);
        activity.binding.etKey.setText(keyword);
        activity.binding.etTarget.setText(target);
        activity.binding.tvStartTime.setText(today);
        activity.binding.tvEndTime.setText(today);
        activity.binding.ivSave.performClick();
        return activity;
    }

    @Test
    public void taskAddSavesTodoTasksWithTheirTargetsAndRefusesAFractionalTarget() throws Exception {
        // 2.5 is refused with a toast and nothing is stored. The row check at the end finds only
        // the two later tasks.
        fillTask("reading", "read", "2.5");
        assertEquals("请输入整数或以.0结尾的数字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        fillTask("running", "run", "2");
        // "10.0" is accepted as a whole target and comes back as 10.0.
        fillTask("cycling", "bike", "10.0");

        java.util.List<String> rows = new java.util.ArrayList<>();
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        // ORDER BY id keeps the rows in the order they were saved, so the list comparison is in
        // order.
        try (android.database.Cursor cursor = db.rawQuery("SELECT name, type, related_value, total_value FROM progress_visualization_task WHERE progress_id = 1 ORDER BY id", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getDouble(3));
        }
        db.close();
        // getDouble reads the stored total of "2" as 2.0.
        assertEquals(java.util.List.of("running todo_day run 2.0", "cycling todo_day bike 10.0"), rows);
    }

    /** Taps the day boxes at these positions of a date list the screen shows. */
    private void tapDays(RecyclerView days, int... positions) {
        // Idling first lets the list's adapter and any posted updates settle before the taps.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Robolectric lays nothing out by itself. Without measure and layout,
        // findViewHolderForAdapterPosition returns null and the click throws NullPointerException.
        int width = android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY);
        int height = android.view.View.MeasureSpec.makeMeasureSpec(50000, android.view.View.MeasureSpec.EXACTLY);
        for (int position : positions) {
            // A day box fills the list's width, so the list is scrolled to each one before the tap.
            days.scrollToPosition(position);
            days.measure(width, height);
            days.layout(0, 0, 1000, 50000);
            days.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }

    private String savedDates() {
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        try (android.database.Cursor cursor = db.rawQuery("SELECT date_mode, date_value FROM progress_visualization_task", null)) {
            // Only the first row is read, so callers must have exactly one task saved.
            cursor.moveToFirst();
            return cursor.getInt(0) + " " + cursor.getString(1);
        } finally {
            db.close();
        }
    }

    @Test
    public void taskAddSavesTheWeekDaysPickedAndAnEditSavesTheMonthDaysPickedInstead() throws Exception {
        String today = AppUtils.todayDate();
        ProgressProjectBean project = new ProgressProjectBean(1, "spring", "", "", today, today, 0, 0, today, today, "#4CAF50");
        ProgressVisualizationTaskAddActivity activity = (ProgressVisualizationTaskAddActivity) Start.open(
                new Intent(context, ProgressVisualizationTaskAddActivity.class).putExtra("projectBean", project).putExtra("type", 0));
        activity.binding.etTitle.setText("running");
        activity.binding.etKey.setText("run");
        activity.binding.tvStartTime.setText(today);
        activity.binding.tvEndTime.setText(today);
        // This switches the screen to week days. The boxes at positions 0 and 2 are then tapped.
        activity.binding.tvWeek.performClick();
        tapDays(activity.binding.recyclerViewValue, 0, 2);
        activity.binding.ivSave.performClick();
        // With the two week days picked, the row holds date_mode 1 and date_value "13".
        assertEquals("1 13", savedDates());

        // The board hands the saved task to the edit screen; switching it to month days 1 and 15.
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        long id;
        try (android.database.Cursor cursor = db.rawQuery("SELECT id FROM progress_visualization_task", null)) {
            cursor.moveToFirst();
            id = cursor.getLong(0);
        }
        db.close();
        // The bean carries the saved row's id, date_mode 1 and value "13", so the edit screen
        // opens on the existing task. The save then overwrites that same row, which savedDates
        // reads back.
        ProgressTaskBean task = new ProgressTaskBean(id, 1, "running", "", "run", "todo_day", 0, -1, "", "", today, today, 1, "13", 0, 1, 0, 0, "", today, today);
        activity = (ProgressVisualizationTaskAddActivity) Start.open(
                new Intent(context, ProgressVisualizationTaskAddActivity.class).putExtra("projectBean", project).putExtra("bean", task));
        activity.binding.tvMonth.performClick();
        // Month positions 0 and 14 are days 1 and 15. They are saved under mode 2 as "1,15,", with
        // a trailing comma.
        tapDays(activity.binding.recyclerViewMonth, 0, 14);
        activity.binding.ivSave.performClick();
        assertEquals("2 1,15,", savedDates());
    }

    @Test
    public void taskAddSavesTheRoleAndTaskPickedInTheCalendarPopAsItsRelatedValue() throws Exception {
        String today = AppUtils.todayDate();
        // A role with a task this week, as the calendar forms store them.
        app.data2.AppDataUtils.getRoleStore(context).insertRole(new CalendarRoleBean("Work", "ea76cb", false), new app.data2.OperationCallback() {
            @Override public void onSuccess(Object data) { }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        });
        CalendarWeekBean read = new CalendarWeekBean();
        read.setName("Read");
        read.setRole("Work");
        // The task is dated at the start of the current week, so the pop lists it alongside the
        // role.
        read.setDate(AppUtils.weekStartDate());
        read.setHour("-1");
        read.setDescription("");
        app.localdata.LocalDataUtils.createRemoteClient(context, false).insertWeek(read, new app.data2.WeekResultCallback() {
            @Override public void onError3(String errorMessage) { throw new AssertionError(errorMessage); }
            @Override public void onSuccess(Object result) { }
        });
        ProgressProjectBean project = new ProgressProjectBean(1, "spring", "", "", today, today, 0, 0, today, today, "#4CAF50");
        ProgressVisualizationTaskAddActivity activity = (ProgressVisualizationTaskAddActivity) Start.open(
                new Intent(context, ProgressVisualizationTaskAddActivity.class).putExtra("projectBean", project).putExtra("type", 2));
        activity.binding.etTitle.setText("reading");
        activity.binding.tvStartTime.setText(today);
        activity.binding.tvEndTime.setText(today);
        activity.binding.tvCalendar.performClick();

        // The pop lists the role with its task; tapping the task picks both.
        RecyclerView roles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        // The list's primary listener holds the pop and its role adapter. Calling onWeekClick
        // directly picks the role and task without laying out the nested list.
        CalendarRoleListener rows = (CalendarRoleListener) ((MultiItemAdapter3) roles.getAdapter()).primary;
        CalendarRoleAndTaskBean work = (CalendarRoleAndTaskBean) rows.pop.roleAdapter.getData().get(0);
        rows.onWeekClick(work.getCalendarWeekBeans().get(0));
        activity.binding.ivSave.performClick();

        java.util.List<String> saved = new java.util.ArrayList<>();
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        try (android.database.Cursor cursor = db.rawQuery("SELECT name, type, related_value FROM progress_visualization_task", null)) {
            while (cursor.moveToNext()) saved.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
        }
        db.close();
        // The saved related_value joins the picked role and task with a dash.
        assertEquals(java.util.List.of("reading calendar Work-Read"), saved);
    }

    /** Picks the day in the date dialog the last tap opened. */
    private void pickDate(int year, int month, int day) {
        // The latest dialog is the one the last date-field tap opened. updateDate takes a month
        // that counts from zero.
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted before the test checks the fields.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void taskAddDatePickersFillTheirOwnFieldAndRefuseAStartAfterTheEnd() throws Exception {
        String today = AppUtils.todayDate();
        ProgressProjectBean project = new ProgressProjectBean(1, "spring", "", "", today, today, 0, 0, today, today, "#4CAF50");
        ProgressVisualizationTaskAddActivity activity = (ProgressVisualizationTaskAddActivity) Start.open(
                new Intent(context, ProgressVisualizationTaskAddActivity.class).putExtra("projectBean", project).putExtra("type", 0));
        // Both fields are set directly, so each pick below compares against known text.
        activity.binding.tvStartTime.setText("2026-01-10");
        activity.binding.tvEndTime.setText("2026-01-20");

        activity.binding.tvEndTime.performClick();
        // Month 0 is January. The pick fills only the end field and leaves the start field as it
        // was.
        pickDate(2026, 0, 25);
        assertEquals("2026-01-10", activity.binding.tvStartTime.getText().toString());
        assertEquals("2026-01-25", activity.binding.tvEndTime.getText().toString());

        activity.binding.tvStartTime.performClick();
        // A start on the 30th would come after the end on the 25th, so it is refused with a toast
        // and the start field keeps its old text.
        pickDate(2026, 0, 30);
        assertEquals("开始时间不能晚于结束时间", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("2026-01-10", activity.binding.tvStartTime.getText().toString());
    }
}
