/*
 * Runs each calendar screen under Robolectric on a shared in-memory app database. Most tests first
 * store roles, week tasks or bills through the app's own forms and stores, using helpers that
 * drive those screens. They then open the screen under test the way its caller would, with the
 * same intent extras. Taps go through the tap helper, which moves the click clock and drains the
 * main looper so the work each tap posts has run before the next assertion. Loads that finish
 * later are waited for with Await. Results are checked through adapters, views, toasts,
 * preferences or direct SQL queries.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarAnalysisBean;
import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.bean.CalendarEventBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.ItemGroup;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.ClockView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapter.FilterItem;
import app.adapter.MultiTypeCalendarAdapter;
import app.data2.OperationCallback;
import app.data2.WeekResultCallback;
import app.localdata.LocalDataUtils;
import app.reflection.ReflectionWeekFragment;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.SqliteTodoDayStore;
import calendar.CalendarMainFragment;
import calendar.MonthTimelineFragment;
import calendar.TodayCalendarFragment;


/** Calendar screens: the import screen previews typed schedule lines and keeps them as a template; the task and role forms add a name once; the analysis form adds a role's hours; the search finds each placed occurrence of a task; the settings store their switches and ask before a floating timer; the floating timer's task screen offers the week's tasks by role and starts the picked one; the month heat map sums the month's hours per day by role or task; the pomodoro clock starts at the minute handed to it; the week analysis offers the week's roles and tasks; the landscape month lists each role with its tasks; the day page draws the day's tasks in their roles' colours, lists its bills by hour and shows a picked day, and merges a task stored twice in a week into one row that keeps its description and finish; the calendar shows the day and week views of its day and goes back to its start view; the timeline's switch draws a row for each person of a role instead of one for the role; the role year loads the year's tasks of the kept roles and closes; the timeline marks the week's days with emotions; the week review's role tap lists the role's tasks of this week. */
@RunWith(AppTestRunner.class)
public class CalendarScreensTest {

    /**
     * The application context, shared by the stores, the preferences and the intents that open the
     * screens.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Moving the rule's clock by one second keeps a quick second tap on the same screen from being
     * swallowed by its click throttle. Idling the main looper runs whatever the click posted, such
     * as toasts, saves and finish, before the caller asserts.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The import screen is opened with an empty nowDate, as the template list opens it.
     */
    @Test
    public void calendarImportPreviewsTwoLinesAndSavesThemAsATemplateButNotLinesThatDoNotParse() throws Exception {
        // As the template list opens it.
        CalendarImportActivity activity = (CalendarImportActivity) Start.open(new Intent(context, CalendarImportActivity.class).putExtra("nowDate", ""));
        ((EditText) activity.findViewById(R.id.et_temp_name)).setText("Weekday");
        ((EditText) activity.findViewById(R.id.et_data)).setText("just a note");
        // The note matches no schedule line, so saving gives the nothing-to-save toast and the
        // screen stays open.
        tap(activity, R.id.tv_save_temp);
        assertEquals("没有任何内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_data)).setText("Read,book,1,9:00,10:00\nRun，park，2，18：10，18：00");
        // One line uses ASCII commas and the other uses full-width commas and a full-width colon.
        // The preview still holds two rows, so both separator forms are read.
        tap(activity, R.id.tv_view);
        assertEquals(2, activity.lineAdapter.getData().size());
        tap(activity, R.id.tv_save_temp);
        // After a preview with lines in it, saving the template closes the screen.
        assertTrue(activity.isFinishing());

        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT name, content FROM calendar_temp", null);
        // One template row is stored, under the typed name, and its content starts with the raw
        // typed text.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("Weekday", rows.getString(0));
        assertTrue(rows.getString(1).startsWith("Read,book"));
        rows.close();
        helper.close();
    }

    /**
     * A task named Run in role Work is stored first, with hour -1 and no positions. It is also
     * passed in bean_list as the list the day already shows.
     */
    @Test
    public void calendarTaskAddStoresANewTaskOfTheRoleAndRefusesAnExistingName() throws Exception {
        String today = AppUtils.todayDate();
        CalendarWeekBean run = new CalendarWeekBean();
        run.setName("Run");
        run.setRole("Work");
        run.setDate(today);
        run.setHour("-1");
        run.setDescription("");
        LocalDataUtils.createRemoteClient(context, false).insertWeek(run, new WeekResultCallback() {
            @Override public void onError3(String errorMessage) { throw new AssertionError(errorMessage); }
            @Override public void onSuccess(Object result) { }
        });
        ArrayList<CalendarWeekBean> shown = new ArrayList<>();
        shown.add(run);
        // As CalendarTaskAddActivity.launch starts it from the role's day.
        Intent intent = new Intent(context, CalendarTaskAddActivity.class).putExtra("bean_list", shown)
                .putExtra("date", today).putExtra("role", "Work").putExtra("auto_select", false);
        CalendarTaskAddActivity activity = (CalendarTaskAddActivity) Start.open(intent);
        ((EditText) activity.findViewById(R.id.et_title)).setText("Run");
        tap(activity, R.id.iv_save);
        // Saving the name Run again gives the task-exists toast and the form stays open.
        assertEquals("任务已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_title)).setText("Read");
        tap(activity, R.id.iv_save);
        // A new name closes the form.
        assertTrue(activity.isFinishing());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT name, date FROM calendar_week WHERE role = ? ORDER BY name", new String[] {"Work"});
        // Work now has two rows. Ordering by name puts Read first, and it carries the date the
        // form was opened with.
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("Read " + today, rows.getString(0) + " " + rows.getString(1));
        rows.close();
        helper.close();
    }

    /** Fills the role form with a name and the palette's colour at that place, and saves it. */
    private CalendarRoleAddActivity addRole(String name, int colour) throws Exception {
        CalendarRoleAddActivity activity = (CalendarRoleAddActivity) Start.open(CalendarRoleAddActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_title)).setText(name);
        new CalendarRoleAddListener(activity).onItemClick(activity.colorAdapter, null, colour);
        tap(activity, R.id.iv_save);
        return activity;
    }

    @Test
    public void calendarRoleAddStoresTwoColouredRolesAndRefusesATakenName() throws Exception {
        // Palette places 2 and 8 give two different colours, checked below.
        assertTrue(addRole("Work", 2).isFinishing());
        assertTrue(addRole("Home", 8).isFinishing());
        // Work is taken, so the third form stays open even with a different colour.
        assertTrue(!addRole("Work", 3).isFinishing());
        assertEquals("角色已存在", ShadowToast.getTextOfLatestToast());

        List<CalendarRoleBean> roles = new ArrayList<>();
        // The roles are collected in the callback and checked on the next lines, so the test
        // relies on the callback having run by then.
        AppDataUtils.getRoleStore(context).getAllRoles(new OperationCallback() {
            @Override public void onSuccess(Object data) { roles.addAll((List<CalendarRoleBean>) data); }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        });
        assertEquals(2, roles.size());
        // Each role keeps the colour of the palette place it was saved with: place 2 gives ea76cb
        // for Work and place 8 gives 40a02b for Home.
        for (CalendarRoleBean role : roles) assertEquals(role.getName().equals("Work") ? "ea76cb" : "40a02b", role.getColor());
    }

    @Test
    public void calendarAnalysisAddStoresTheChosenRolesHoursAndRefusesNoRole() throws Exception {
        addRole("Work", 2);
        addRole("Home", 8);
        ArrayList<CalendarAnalysisBean> shown = new ArrayList<>();
        shown.add(new CalendarAnalysisBean("Work", "Read", 1));
        // As the week analysis opens it with the rows it shows.
        CalendarAnalysisAddActivity activity = (CalendarAnalysisAddActivity) Start.open(
                new Intent(context, CalendarAnalysisAddActivity.class).putExtra("bean_list", shown));
        // The role list offers both stored roles, not only the Work role of the passed row.
        assertEquals(2, activity.roleAdapter.getData().size());
        ((EditText) activity.findViewById(R.id.et_desc)).setText("1.5");
        tap(activity, R.id.tv_submit);
        // Entering hours without picking a role gives the choose-a-role toast and the form stays
        // open.
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        int work = 0;
        while (!"Work".equals(((SelectionState) activity.roleAdapter.getData().get(work)).title)) work++;
        // A DispatchListener with 17 stands in for the tap on the role row. After it, the task
        // list holds the passed row for that role.
        new DispatchListener(activity, 17).onItemClick(activity.roleAdapter, null, work);
        assertEquals(1, activity.taskAdapter.getData().size());
        tap(activity, R.id.tv_submit);
        assertTrue(activity.isFinishing());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor row = helper.getReadableDatabase().rawQuery("SELECT hour FROM calendar_analysis WHERE role = ?", new String[] {"Work"});
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // The typed 1.5 is stored as the hour of the Work analysis row.
        assertEquals(1.5, row.getDouble(0), 0);
        row.close();
        helper.close();
    }

    /** Stores a task of the week starting on date, placed at each (day offset, hour) given. */
    private void placeTask(String name, String role, String date, double... dayAndHour) {
        CalendarWeekBean task = new CalendarWeekBean();
        task.setName(name);
        task.setRole(role);
        task.setDate(date);
        task.setHour("1");
        task.setDescription("");
        List<CalendarWeekBean.PositionBean> positions = new ArrayList<>();
        for (int i = 0; i < dayAndHour.length; i += 2) positions.add(new CalendarWeekBean.PositionBean((int) dayAndHour[i], dayAndHour[i + 1], 1));
        task.setPositions(positions);
        LocalDataUtils.createRemoteClient(context, false).insertWeek(task, new WeekResultCallback() {
            @Override public void onError3(String errorMessage) { throw new AssertionError(errorMessage); }
            @Override public void onSuccess(Object result) { }
        });
    }

    @Test
    public void calendarSearchListsEachPlacedOccurrenceOfTheMatchingTaskAndShowsWhenNoneMatches() throws Exception {
        // Read book has two positions and Run has one.
        placeTask("Read book", "Work", "2026-01-05", 0, 9.5, 2, 14);
        placeTask("Run", "Home", "2026-01-05", 1, 7);
        CalendarSearchActivity activity = (CalendarSearchActivity) Start.open(CalendarSearchActivity.class.getName());
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("Read");
        // Typing alone refreshes the results, with no tap. Read matches one task, which gives two
        // rows, one per placed position.
        assertEquals(2, activity.resultAdapter.getData().size());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());

        search.setText("Swim");
        assertEquals(0, activity.resultAdapter.getData().size());
        // With no match, the empty label is shown in place of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void calendarSettingStoresTheSwitchesAndSortAndAsksForTheOverlayBeforeAFloatingTimer() throws Exception {
        CalendarSettingActivity activity = (CalendarSettingActivity) Start.open(CalendarSettingActivity.class.getName());
        ((SwitchButton) activity.findViewById(R.id.switch_merge)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.switch_recommend_task)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.switch_size)).setChecked(true);
        tap(activity, R.id.tv_dot_sort_time);
        // After the merge, recommend and size switches and the sort-by-time tap, the stored
        // setting has enabled and expanded both true and count 1, and the stored calendar size is
        // 0.
        assertTrue(AppPreferences.getCalendarSetting(context).enabled && AppPreferences.getCalendarSetting(context).expanded);
        assertEquals(1, AppPreferences.getCalendarSetting(context).count);
        assertEquals(0, AppPreferences.getCalendarSize(context));

        SwitchButton timer = activity.findViewById(R.id.switch_floating_timer);
        timer.setChecked(true);
        // Without the overlay permission, turning on the floating timer gives a toast and the
        // switch is turned back off.
        assertEquals("请允许显示在其他应用上层", ShadowToast.getTextOfLatestToast());
        assertTrue(!timer.isChecked());
        // The next activity started is the system screen for the overlay permission.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void calendarFloatingTaskOffersThisWeeksTasksByRoleAndAPickedOneStartsTheTimer() throws Exception {
        addRole("Work", 2);
        String monday = AppUtils.weekStartDate();
        placeTask("Read", "Work", monday, 0, 9);
        placeTask("Write", "Work", monday, 1, 10);
        // As the floating timer's tap opens it.
        CalendarFloatingTaskActivity activity = (CalendarFloatingTaskActivity) Start.open(CalendarFloatingTaskActivity.class.getName());
        // The role popup is filled only after a load. One role row is expected, since only Work
        // holds this week's tasks.
        Await.until(() -> activity.rolePopup != null && activity.rolePopup.roleAdapter.getData().size() == 1);
        RecyclerView roles = activity.rolePopup.getContentView().findViewById(R.id.recycler_view);
        RecyclerView tasks = roles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        // The texts list the role row first and then its two tasks from the nested list.
        assertEquals(Arrays.asList("Work", "Read", "Write"), Start.texts(roles));

        // Position 1 of the nested list is Write.
        tasks.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking Write stores timer data that begins with role@task@ and closes the screen. The
        // stored value is the failure message.
        assertTrue(AppPreferences.getCalendarTimeData(context), AppPreferences.getCalendarTimeData(context).startsWith("Work@Write@"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void calendarMonthHeadMapSumsTheMonthsHoursPerDayByRoleOrByTask() throws Exception {
        addRole("Work", 2);
        addRole("Home", 8);
        // Keeping the first eight characters of a yyyy-MM-dd date and adding 01 gives the month's
        // first day, e.g. 2026-03-17 becomes 2026-03-01.
        String first = AppUtils.todayDate().substring(0, 8) + "01";
        placeTask("Read", "Work", first, 0, 9, 1, 14);
        placeTask("Run", "Home", first, 0, 7);
        CalendarMonthHeadMapActivity byRole = (CalendarMonthHeadMapActivity) Start.open(
                new Intent(context, CalendarMonthHeadMapActivity.class).putExtra("data_type", CalendarMonthHeadMapActivity.MODE_ROLE));
        Map<String, ItemGroup> rows = new HashMap<>();
        for (Object row : byRole.adapter.getData()) rows.put(((ItemGroup) row).name, (ItemGroup) row);
        assertEquals(2, rows.size());
        // Read has two positions of one hour, so Work's weight is 2.
        assertEquals(2, rows.get("Work").weight, 0);
        // Day offsets 0 and 1 fall on the month's first and second days, so Work's first three day
        // values are 1, 1 and 0.
        assertEquals(Arrays.asList(1.0, 1.0, 0.0), rows.get("Work").items.subList(0, 3));
        // The row label is the role's stored colour.
        assertEquals("ea76cb", rows.get("Work").label);
        assertEquals(1, rows.get("Home").weight, 0);

        // With no data_type extra the rows are per task, one each for Read and Run.
        CalendarMonthHeadMapActivity byTask = (CalendarMonthHeadMapActivity) Start.open(CalendarMonthHeadMapActivity.class.getName());
        List<String> names = new ArrayList<>();
        for (Object row : byTask.adapter.getData()) names.add(((ItemGroup) row).name);
        assertTrue(names.toString(), names.size() == 2 && names.contains("Read") && names.contains("Run"));
    }

    @Test
    public void calendarPomodoroSetsTheClockToTheStartMinuteAndIgnoresANegativeOne() throws Exception {
        // startMinute is 9*60+5 = 545, which splits into hour 9 and minute 5.
        CalendarPomodoroActivity activity = (CalendarPomodoroActivity) Start.open(new Intent(context, CalendarPomodoroActivity.class).putExtra("startMinute", 9 * 60 + 5));
        ClockView clock = activity.findViewById(R.id.clock_view);
        // The two ints are joined without padding, so the text is 9:5 and not 09:05.
        assertEquals("9:5", clock.hours + ":" + clock.minutes);
        assertTrue(clock.tickScheduled);
        // The screen also keeps the display on while the clock is shown.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        ClockView unset = Start.open(new Intent(context, CalendarPomodoroActivity.class).putExtra("startMinute", -5)).findViewById(R.id.clock_view);
        // A negative start minute leaves the clock at 0:0.
        assertEquals("0:0", unset.hours + ":" + unset.minutes);
    }

    @Test
    public void calendarWeekAnalysisOffersTheWeeksRolesThenItsTasksAndSaysWhenAWeekHasNone() throws Exception {
        // 2026-01-05 is a Monday, so both tasks belong to that week.
        placeTask("Read", "Work", "2026-01-05", 0, 9, 1, 14);
        placeTask("Run", "Home", "2026-01-05", 2, 7);
        // As the week view opens it for a day of its week.
        CalendarWeekAnalysisActivity activity = (CalendarWeekAnalysisActivity) Start.open(
                new Intent(context, CalendarWeekAnalysisActivity.class).putExtra("key_monday_date", "2026-01-07"));
        // The passed day is Wednesday 2026-01-07, and the range shown runs from that week's Monday
        // to its Sunday.
        assertEquals("2026-01-05 ~ 2026-01-11", activity.binding.tvWeekRange.getText().toString());
        // The roles load after opening, so the test waits for the list to fill.
        Await.until(() -> !activity.itemNames.isEmpty());
        // The roles come out in the order Work then Home, and the first one is shown as the picked
        // category.
        assertEquals(Arrays.asList("Work", "Home"), activity.itemNames);
        assertEquals("Work", activity.binding.tvCategoryValue.getText().toString());
        // A CalendarWeekAnalysisListener with 2, called with Kotlin's Unit, stands in for the
        // switch to the task list. After it the list holds the tasks Read and Run.
        new CalendarWeekAnalysisListener(activity, 2).accept(kotlin.Unit.INSTANCE);
        assertEquals(Arrays.asList("Read", "Run"), activity.itemNames);

        CalendarWeekAnalysisActivity empty = (CalendarWeekAnalysisActivity) Start.open(
                new Intent(context, CalendarWeekAnalysisActivity.class).putExtra("key_monday_date", "2026-02-02"));
        // A week with no stored tasks shows the no-data text as its category.
        assertEquals("暂无数据", empty.binding.tvCategoryValue.getText().toString());
    }

    @Test
    public void calendarMonthLandscapeListsEachRoleWithItsTasksAndRolesNoLongerKeptAfterThem() throws Exception {
        addRole("Work", 2);
        addRole("Home", 8);
        placeTask("Read", "Work", "2026-01-05", 0, 9);
        placeTask("Run", "Home", "2026-01-05", 1, 7);
        // A task whose role is not among the kept roles.
        placeTask("Gym", "Sport", "2026-01-12", 0, 8);
        CalendarMonthLandscapeActivity activity = (CalendarMonthLandscapeActivity) Start.open(
                new Intent(context, CalendarMonthLandscapeActivity.class).putExtra("year", 2026).putExtra("month", 1));
        // Three roles with one task each give six rows. The test waits until all are in.
        Await.until(() -> activity.roleTaskAdapter.getData().size() == 6);
        List<String> rows = new ArrayList<>();
        // Each row is written as type:role:name. Type 1 rows are role headers with a null name,
        // and type 2 rows are tasks.
        for (Object row : activity.roleTaskAdapter.getData()) rows.add(((FilterItem) row).type + ":" + ((FilterItem) row).role + ":" + ((FilterItem) row).name);
        // The order inside the first four rows is not checked, only that the kept roles and their
        // tasks come before the others.
        assertTrue(rows.toString(), rows.subList(0, 4).containsAll(Arrays.asList("1:Work:null", "2:Work:Read", "1:Home:null", "2:Home:Run")));
        // Sport's header and task come last, after the kept roles.
        assertEquals(Arrays.asList("1:Sport:null", "2:Sport:Gym"), rows.subList(4, 6));
    }

    /** Saves an expense of that date and time as the bill form does. */
    private void saveBill(String dateTime, double price, String remark) {
        // The date holds both the day and the time, which decides the hour row the bill lands in
        // on the calendar.
        BillPayBean bill = new BillPayBean();
        bill.setDate(dateTime);
        bill.setType("0");
        bill.setMyClass("Food");
        bill.setSubclass("Snack");
        bill.setPrice(price);
        bill.setAccount("");
        bill.setRemark(remark);
        bill.setBook("");
        // The bill goes through the same static save the bill form uses, so the calendar reads it
        // from where the form stores it.
        BillAddActivity.saveBill(context, bill, null, null, true, false, "");
    }

    @Test
    public void calendarMainDrawsTheDaysTasksInTheirRolesColoursListsItsBillsByHourAndShowsAPickedDay() throws Exception {
        addRole("Work", 2);
        LocalDate today = LocalDate.parse(AppUtils.todayDate());
        // Day offsets count from Monday as 0, matching placeTask. For example, a Sunday gives 6.
        int weekday = today.getDayOfWeek().getValue() - 1;
        // The next day in the same week wraps from Sunday to Monday, e.g. 6 becomes 0, so it stays
        // inside the week that starts on monday.
        int otherDay = (weekday + 1) % 7;
        String monday = today.minusDays(weekday).toString();
        placeTask("Read", "Work", monday, weekday, 9.5, otherDay, 8);
        // A task whose role is not kept: drawn in black.
        placeTask("Run", "Sport", monday, weekday, 18);
        saveBill(today + " 10:05:00", 12, "coffee");
        saveBill(today + " 21:30:00", 30, "");
        // As CalendarMainActivity.launch starts it.
        CalendarMainActivity activity = (CalendarMainActivity) Start.open(CalendarMainActivity.class.getName());
        // Each child of the main frame is a task block, keyed by its text and mapped to its
        // background colour.
        Map<String, Integer> blocks = new HashMap<>();
        for (int i = 0; i < activity.binding.flMain.getChildCount(); i++) {
            TextView block = (TextView) activity.binding.flMain.getChildAt(i);
            blocks.put(block.getText().toString(), ((GradientDrawable) block.getBackground()).getColor().getDefaultColor());
        }
        // Only today's positions are drawn: Read at 9.5 and Run at 18. Read's other-day position
        // is not.
        assertEquals(2, blocks.size());
        // Work's stored colour ea76cb is drawn with full alpha.
        assertEquals(0xffea76cb, (int) blocks.get("Read"));
        assertEquals(activity.getColor(R.color.black), (int) blocks.get("Run"));
        List<CalendarEventBean> hours = activity.eventAdapter.getData();
        // The event list has one row per hour of the day.
        assertEquals(24, hours.size());
        // The 10:05 bill sits in hour row 10, with its remark in brackets.
        assertEquals("[支出]Food-Snack 12.0(coffee)", hours.get(10).getBeans().get(0).getText());
        // The 21:30 bill has no remark, so the text has no brackets.
        assertEquals("[支出]Food-Snack 30.0", hours.get(21).getBeans().get(0).getText());

        tap(activity, R.id.tv_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate other = today.minusDays(weekday).plusDays(otherDay);
        // DatePickerDialog months start at 0, hence the minus 1.
        picker.updateDate(other.getYear(), other.getMonthValue() - 1, other.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler posts the reload, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(other.toString(), activity.selectedDate);
        // The picked day has only Read's other position, and none of the bills.
        assertEquals(1, activity.binding.flMain.getChildCount());
        assertEquals("Read", ((TextView) activity.binding.flMain.getChildAt(0)).getText().toString());
        // Both bills belong to today, so every hour row is empty on the picked day.
        assertTrue(activity.eventAdapter.getData().stream().allMatch(hour -> ((CalendarEventBean) hour).getBeans().isEmpty()));
    }

    @Test
    public void calendarMainMergesATaskStoredTwiceInAWeekIntoOneRowThatKeepsItsDescriptionAndFinish() throws Exception {
        LocalDate today = LocalDate.parse(AppUtils.todayDate());
        String monday = today.minusDays(today.getDayOfWeek().getValue() - 1).toString();
        // The same task is stored twice in one week, each time with one position string. The
        // boolean passed as true is read back as finish 1.
        for (String position : new String[] {"0,9.0,1.0", "2,14.0,1.0"}) {
            LocalDataUtils.createRemoteClient(context, false).insertWeek(new CalendarWeekBean("Read", "Work", "chapter 3", "1", true, monday, position), new WeekResultCallback() {
                @Override public void onError3(String errorMessage) { throw new AssertionError(errorMessage); }
                @Override public void onSuccess(Object result) { }
            });
        }
        // Merging happens while the main screen loads, so opening it is enough.
        Start.open(CalendarMainActivity.class.getName());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor row = helper.getReadableDatabase().rawQuery("SELECT description, finish, position FROM calendar_week WHERE name = ?", new String[] {"Read"});
        // Only one row of Read remains after the merge.
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // The merged row keeps the description and the finish flag.
        assertEquals("chapter 3 1", row.getString(0) + " " + row.getString(1));
        // Its position field holds both positions, separated by a semicolon.
        assertEquals(2, row.getString(2).split(";").length);
        row.close();
        helper.close();
    }

    @Test
    public void calendarShowsTheDayAndWeekViewsOfTheDayItWasOpenedForAndGoesBackToItsStartView() throws Exception {
        LocalDate today = LocalDate.parse(AppUtils.todayDate());
        int weekday = today.getDayOfWeek().getValue() - 1;
        placeTask("Read", "Work", today.minusDays(weekday).toString(), weekday, 9);
        placeTask("Run", "Home", today.minusDays(weekday).toString(), weekday, 18);
        // As the timeline's day opens it.
        CalendarActivity activity = (CalendarActivity) Start.open(new Intent(context, CalendarActivity.class).putExtra("date", today.toString()));
        // It starts on the main fragment with a single tab.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_center) instanceof CalendarMainFragment);
        assertEquals(1, activity.tabAdapter.getData().size());

        // What picking "日视图" and then "周视图" in the view chooser hands back.
        new CalendarActionHandler(activity, 11).select(1);
        shadowOf(Looper.getMainLooper()).idle();
        TodayCalendarFragment day = activity.getDayFragment();
        // The day fragment loads its tasks after it is shown, so the test waits for both.
        Await.until(() -> day.weeks.size() == 2);
        assertEquals(today.toString(), day.selectedDate);
        List<String> names = new ArrayList<>();
        for (CalendarWeekBean task : day.weeks) names.add(task.getName());
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Read", "Run")));
        // The label is built from month and day without padding, e.g. March 7 gives 3月7日.
        String label = today.getMonthValue() + "月" + today.getDayOfMonth() + "日";
        // The first tab names the view and the second tab names the day the screen was opened for.
        assertEquals("日视图 " + label, ((StringPair) activity.tabAdapter.getData().get(0)).second + " " + ((StringPair) activity.tabAdapter.getData().get(1)).second);

        // Index 2 is the week view, which replaces the day fragment.
        new CalendarActionHandler(activity, 11).select(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getWeekFragment() != null && activity.getDayFragment() == null);
        assertEquals("周视图", ((StringPair) activity.tabAdapter.getData().get(0)).second);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back from the week view returns to view mode 0 and the home fragment, and does not close
        // the activity.
        assertEquals(0, activity.viewMode);
        assertTrue(!activity.isFinishing() && activity.homeFragment.isVisible());
    }

    /** The names of the timeline's rows, under the placeholder above them. */
    private static List<String> timelineRows(MonthTimelineFragment timeline) {
        LinearLayout names = (LinearLayout) timeline.binding.e;
        List<String> rows = new ArrayList<>();
        // Counting starts at 1 so the placeholder child at index 0 is skipped.
        for (int i = 1; i < names.getChildCount(); i++) rows.add(((TextView) names.getChildAt(i)).getText().toString());
        return rows;
    }

    @Test
    public void calendarTimelineSwitchDrawsARowForEachPersonOfARoleInsteadOfOneForTheRole() throws Exception {
        addRole("Work", 2);
        LocalDate today = LocalDate.parse(AppUtils.todayDate());
        int weekday = today.getDayOfWeek().getValue() - 1;
        placeTask("Read", "Work", today.minusDays(weekday).toString(), weekday, 9);
        placeTask("Run", "Work", today.minusDays(weekday).toString(), weekday, 18);
        CalendarActivity activity = (CalendarActivity) Start.open(CalendarActivity.class.getName());
        // Index 4 on the view chooser opens the timeline.
        new CalendarActionHandler(activity, 11).select(4);
        shadowOf(Looper.getMainLooper()).idle();
        MonthTimelineFragment timeline = activity.getTimelineFragment();
        // Both tasks share the role Work, so one role row is expected once the data has loaded.
        Await.until(() -> timelineRows(timeline).size() == 1);
        assertEquals(Arrays.asList("Work"), timelineRows(timeline));

        ((SwitchButton) activity.findViewById(R.id.sb_track)).setChecked(true);
        // With the track switch on, the rows are Read and Run instead of the role. The rows are
        // redrawn straight away, since no wait or idle comes before this check.
        assertEquals(Arrays.asList("Read", "Run"), timelineRows(timeline));
        ((SwitchButton) activity.findViewById(R.id.sb_track)).setChecked(false);
        // Turning the switch off goes back to the single role row.
        assertEquals(Arrays.asList("Work"), timelineRows(timeline));
    }

    @Test
    public void calendarRoleYearLoadsTheYearsTasksOfTheKeptRolesAndClosesOnItsIcon() throws Exception {
        addRole("Work", 2);
        addRole("Home", 8);
        String today = AppUtils.todayDate();
        placeTask("Read", "Work", today, 0, 9, 1, 10);
        placeTask("Run", "Home", today, 1, 7);
        // Gym's role is not kept.
        placeTask("Gym", "Sport", today, 2, 8);
        // As the role pop's year button opens it.
        CalendarRoleYearActivity activity = (CalendarRoleYearActivity) Start.open(CalendarRoleYearActivity.class.getName());
        // The year screen stays open after loading, and only its close icon ends it.
        assertTrue(!activity.isFinishing());
        tap(activity, R.id.iv_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void calendarDayDetailsListTheRoleSlotsAndTheRecordsByTimeOfDay() {
        Context context = RuntimeEnvironment.getApplication();
        // The position is day 1, hour 9.5, length 1, with its role and task set.
        CalendarWeekBean.PositionBean slot = new CalendarWeekBean.PositionBean(1, 9.5, 1);
        slot.setRole("Work");
        slot.setTask("Write");
        // The rows are given out of time order, and the time formats differ: seconds for records,
        // hours and minutes for the role slot.
        List<OneDayBean> rows = new ArrayList<>(Arrays.asList(
                new OneDayBean("10:05:20", 2, "a to-do", new ArrayList<>(), null),
                new OneDayBean(CalendarTimelineActivity.formatHour(slot.getHourPosition()), 4, "Work-Write", new ArrayList<>(), slot),
                new OneDayBean("08:15:00", 1, "a bill", new ArrayList<>(), null)));
        List<String> times = new ArrayList<>();
        // The month titles as the calendar home hands them through loadWeekOf: none (the second one is never set).
        CalendarTimelineActivity.finishDayDetails(context, AppUtils.todayDate(), "0000000", null, null,
                false, new StringBuilder(), rows, list -> { for (Object row : list) times.add(((OneDayBean) row).getDate()); });
        // The rows come back ordered by time of day, whatever the input order: the bill at 08:15,
        // the slot at 09:30 and the to-do at 10:05.
        assertEquals(Arrays.asList("08:15:00", "09:30", "10:05:20"), times);
    }

    @Test
    public void calendarDayDetailsPlaceTheDaysFinishedItemsByTheirTime() {
        String today = AppUtils.todayDate();
        TodoDayBean done = new TodoDayBean("d1", "stretch", 1, 0, 0, today, 0);
        // The finish time is set to today, which places the item at 09:00.
        done.setFinishTime(today + " 09:00:00");
        new SqliteTodoDayStore(context).insertTodoDay(done, new ActionHandler() {
            @Override public void onSuccess(Object result) { }
        });
        List<OneDayBean> rows = new ArrayList<>(Arrays.asList(
                new OneDayBean("10:05:20", 2, "a to-do", new ArrayList<>(), null),
                new OneDayBean("08:15:00", 1, "a bill", new ArrayList<>(), null)));
        List<String> times = new ArrayList<>();
        // The day's finished items are shown with the flag at index 2 of the display setting.
        CalendarTimelineActivity.finishDayDetails(context, today, "0010000", null, null,
                false, new StringBuilder(), rows, list -> { for (Object row : list) times.add(((OneDayBean) row).getDate()); });
        // The finished item at 09:00 falls between the bill and the to-do.
        assertEquals(Arrays.asList("08:15:00", "09:00:00", "10:05:20"), times);
    }

    @Test
    public void calendarTimelineMarksTheDaysOfTheWeekThatHoldEmotions() throws Exception {
        // As the emotion form saves one today.
        EmotionAddActivity emotion = (EmotionAddActivity) Start.open(EmotionAddActivity.class.getName());
        emotion.binding.etTitle.setText("a sunny walk");
        // Tapping the add icon saves an emotion for today, and the form closes once the save has
        // finished.
        emotion.binding.addIcon.performClick();
        Await.until(emotion::isFinishing);
        CalendarTimelineActivity activity = (CalendarTimelineActivity) Start.open(CalendarTimelineActivity.class.getName());
        int weekday = LocalDate.parse(AppUtils.todayDate()).getDayOfWeek().getValue() - 1;
        List<CalendarDayBean2> days = activity.gridAdapter.getData();
        assertEquals(7, days.size());
        // Only today's cell carries the emotion's mark colour. Each day's date is the failure
        // message.
        for (int i = 0; i < 7; i++) assertEquals(days.get(i).date, i == weekday, days.get(i).markColors.contains("#F3B8C8"));
    }

    @Test
    public void reflectionWeekRoleTapListsTheRolesTasksOfThisWeekWithTheirHours() throws Exception {
        addRole("Work", 2);
        // This week's Monday, so Read and Run count as this week.
        String monday = AppUtils.weekStartDate();
        placeTask("Read", "Work", monday, 0, 9, 1, 10);
        placeTask("Run", "Work", monday, 2, 7);
        // Last week's task of the role is not this week's.
        placeTask("Swim", "Work", LocalDate.parse(monday).minusDays(7).toString(), 0, 8);
        // As the review's mode chooser hands back "周盘".
        ReviewActivity review = (ReviewActivity) Start.open(ReviewActivity.class.getName());
        // A ReviewActivityCallback with 3, choosing index 0, stands in for picking the week
        // review.
        new ReviewActivityCallback(review, 3).select(0);
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionWeekFragment week = review.weekFragment;
        // The role list is filled after a load. Work is the only role with tasks.
        Await.until(() -> week.weekAdapter != null && week.weekAdapter.getData().size() == 1);
        // A CallbackDispatcher2 with 22 stands in for the tap on the Work row. It opens a popup
        // listing that role's tasks.
        new app.family.CallbackDispatcher2(week, 22).onItemClick(week.weekAdapter, null, 0);

        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        List<String> tasks = new ArrayList<>();
        for (Object task : ((MultiTypeCalendarAdapter) list.getAdapter()).getData()) tasks.add(((CalendarWeekBean) task).getName() + " " + ((CalendarWeekBean) task).getTotalHour());
        // Read has two one-hour positions, so it totals 2.0, and Run totals 1.0. Last week's Swim
        // is not listed.
        assertEquals(Arrays.asList("Read 2.0", "Run 1.0"), tasks);
    }
}
