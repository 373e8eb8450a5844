/*
 * Drives the day-plan screens under Robolectric. Each test seeds day items, tags or templates
 * through the program's own stores or straight into the database, then opens a screen with
 * Start.open. It acts either by clicking views or by building the screen's listener objects by
 * hand and calling them as the UI would. Work a screen posts to the main looper is flushed by
 * idling it, and background writes are polled with Await.until before being read back through
 * LocalDataUtils or the screen's adapters. Toasts, popups and dialogs are taken from Robolectric's
 * latest-shown shadows, so each check follows directly the action that showed it.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayTempBean;
import com.quasavik.mylibrary.fragment.health.MultiStepCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayListFragment;
import com.quasavik.mylibrary.pop.TodoDayTempListener;
import com.quasavik.mylibrary.pop.TodoPopCallbacks;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import app.localdata.LocalDataUtils;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.SqliteTagStore;
import app.sync.dispatch.SqliteTodoDayStore;
import app.sync.dispatch.TagCallback;

/** The day plan and its side screens: its settings, its templates and their adding to the coming month, the open items of the last month, the unfinished view's open items by day and its tapped day, the tags and their batch use, an item's times from its time chip, the to-dos taken into the day and the items moved out to the to-dos, the AI's items dragged across the divider, an item copied to a tapped day. */
@RunWith(AppTestRunner.class)
public class TodoDayScreensTest {

    /**
     * Every store, preference reader and intent in these tests is built on this one application
     * context.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a day item through the program's local day-plan store. */
    private static void addItem(String id, String name, String date, String tags) {
        // Only the id, name and date are given; the numeric fields start at zero. Tags are set as
        // a single string after construction, either empty or one name in these tests.
        TodoDayBean bean = new TodoDayBean(id, name, 0, 0, 0, date, 0);
        bean.setTags(tags);
        // The store answers through the handler: success is ignored, and an error throws
        // AssertionError, so a failed insert fails the test at once rather than later as a missing
        // row.
        new SqliteTodoDayStore(context()).insertTodoDay(bean, new ActionHandler() {
            @Override public void onSuccess(Object result) { }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        });
    }

    /**
     * Adds a tag with the given name and one fixed colour; as in addItem, a store error fails the
     * test.
     */
    private static void addTag(String name) {
        new SqliteTagStore(context()).insertTag(new CountedPair(name, "#4CAF50"), new TagCallback() {
            @Override public void onSuccess(Object result) { }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        });
    }

    @Test
    public void todoDaySettingStoresTheSwitchedOptions() throws Exception {
        // Flipping the switches is enough to store the options: the asserts below read the
        // preferences straight after setChecked, with no save button pressed.
        TodoDaySettingActivity activity = (TodoDaySettingActivity) Start.open(TodoDaySettingActivity.class.getName());
        ((SwitchButton) activity.findViewById(R.id.switch_time_enabled)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.switch_not_finish_default_move)).setChecked(true);
        assertTrue(AppPreferences.isTodoDayTimeEnabled(context()));
        assertTrue(AppPreferences.getTodoDaySettings(context()).optBoolean("notFinishDefaultMove", false));

        // A fresh instance reads the stored state back, so the time switch comes up checked while
        // the swipe-week switch, never touched, stays off.
        TodoDaySettingActivity again = (TodoDaySettingActivity) Start.open(TodoDaySettingActivity.class.getName());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_time_enabled)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_swipe_switch_week)).isChecked());
    }

    @Test
    public void todoDayNotFinishGroupsTheLastMonthsItemsByDay() throws Exception {
        // Of the four items, the two of today share one day and the one three days back forms
        // another. The one two months back falls outside the last month, which gives the two
        // groups.
        String today = AppUtils.todayDate();
        addItem("1", "read", today, "");
        addItem("2", "walk", today, "");
        addItem("3", "write", LocalDate.now().minusDays(3).toString(), "");
        addItem("4", "old", LocalDate.now().minusMonths(2).toString(), "");
        TodoDayNotFinishActivity activity = (TodoDayNotFinishActivity) Start.open(TodoDayNotFinishActivity.class.getName());
        // Two days, the older first; the item of two months ago is left out.
        assertEquals(2, activity.adapter.getData().size());
    }

    @Test
    public void todoDayUnfinishedViewGroupsTheLastMonthsOpenItemsByDayAndOpensATappedDay() throws Exception {
        // Both open items lie on the same day three days back, so the unfinished view must fold
        // them into a single row.
        LocalDate day = LocalDate.now().minusDays(3);
        addItem("1", "read", day.toString(), "");
        addItem("2", "walk", day.toString(), "");
        TodoDayActivity activity = (TodoDayActivity) Start.open(new Intent(context(), TodoDayActivity.class).putExtra("date", AppUtils.todayDate()));
        // What the range chooser hands back for 前一个月, then the view chooser for 未完成.
        new TodoDayClickHandler(activity, 27).onIndexSelected(1);
        new TodoDayClickHandler(activity, 28).onIndexSelected(4);
        // The range and view changes post their work to the main looper; idling it lets the list
        // fragment replace the day view before currentFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        TodoDayListFragment list = (TodoDayListFragment) activity.currentFragment;
        // The rows load in the background, so the test waits for exactly one row instead of
        // reading the adapter at once.
        Await.until(() -> list.adapter.getData().size() == 1);
        View row = list.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        List<String> texts = Start.texts(row);
        // The row shows its day as MM-dd (the fifth of March reads 03-05) beside the names of both
        // its items.
        assertTrue(texts.toString(), texts.containsAll(List.of(day.format(DateTimeFormatter.ofPattern("MM-dd")), "read", "walk")));

        // Tapping the row's date leaves the unfinished view: the activity moves to that day and
        // falls back to view mode 0.
        row.findViewById(R.id.ll_date).performClick();
        assertEquals(day.toString(), activity.currentDate);
        assertEquals(0, activity.viewMode);
    }

    @Test
    public void todoDayTagBatchTagsTheCheckedItemsOfTodayAndAsksForACheckFirst() throws Exception {
        // Three items of today, one already tagged home, and two tags to choose from.
        String today = AppUtils.todayDate();
        addItem("1", "read", today, "");
        addItem("2", "walk", today, "home");
        addItem("3", "cook", today, "");
        addTag("home");
        addTag("work");
        TodoDayTagBatchActivity activity = (TodoDayTagBatchActivity) Start.open(TodoDayTagBatchActivity.class.getName());
        assertEquals(3, activity.listAdapter.getData().size());
        assertEquals(2, activity.tagAdapter.getData().size());
        // The tag list's order is not fixed by this test, so it looks up which of the two
        // positions holds work.
        int work = "work".equals(((CountedPair) activity.tagAdapter.getData().get(0)).first) ? 0 : 1;

        // With nothing checked yet, the batch refuses with a toast and no item changes.
        new TodoDayTagBatchHandler(activity).onItemClick(activity.tagAdapter, null, work);
        assertEquals("请先勾选日待办", ShadowToast.getTextOfLatestToast());

        // A fresh CallbackHub is built for each tap, so the checked state of rows 0 and 1 has to
        // be kept by the activity or its adapter, not by the listener.
        new CallbackHub(activity, 13).onItemClick(activity.listAdapter, null, 0);
        new CallbackHub(activity, 13).onItemClick(activity.listAdapter, null, 1);
        new TodoDayTagBatchHandler(activity).onItemClick(activity.tagAdapter, null, work);
        assertEquals("批量添加成功", ShadowToast.getTextOfLatestToast());
        // Whichever two rows were checked, an untagged one ends as work and the one tagged home
        // ends as home|work. The unchecked row matches neither, so exactly two count.
        int tagged = 0;
        for (TodoDayBean bean : LocalDataUtils.getTodoDaysByDate(context(), today)) {
            if ("work".equals(bean.getTags()) || "home|work".equals(bean.getTags())) tagged++;
        }
        assertEquals(2, tagged);
    }

    @Test
    public void todoDayTagEditRenamesATagInItsItemsAndRefusesATakenName() throws Exception {
        // Two tags, and one item of today tagged with work, the tag to be renamed.
        addTag("home");
        addTag("work");
        addItem("1", "report", AppUtils.todayDate(), "work");
        TodoDayTagEditActivity activity = (TodoDayTagEditActivity) Start.open(TodoDayTagEditActivity.class.getName());
        assertEquals(2, activity.adapter.getData().size());
        CountedPair work = activity.findTagByName("work");

        // Renaming work to home, a name already taken, returns false with a toast and leaves the
        // tag as it was.
        assertFalse(new MultiActionListener(activity, work, 17).matches("home", "#4CAF50"));
        assertEquals("该标签已存在", ShadowToast.getTextOfLatestToast());

        // Renaming to a free name returns true and rewrites the tag inside the item that carried
        // it. The tag list then shows the new title at one of its two positions.
        assertTrue(new MultiActionListener(activity, work, 17).matches("office", "#4CAF50"));
        assertEquals("office", LocalDataUtils.getTodoDaysByDate(context(), AppUtils.todayDate()).get(0).getTags());
        List<?> rows = activity.adapter.getData();
        assertTrue(((SelectionState) rows.get(0)).title.equals("office") || ((SelectionState) rows.get(1)).title.equals("office"));
    }

    @Test
    public void todoDayTempListsTheTemplatesKeepsItsSwitchAndOpensATemplate() throws Exception {
        for (String name : new String[]{"morning", "evening"}) {
            ContentValues values = new ContentValues();
            values.put("id", name);
            values.put("name", name);
            values.put("type", 0);
            values.put("value", "135");
            new AppDatabaseHelper(context()).getWritableDatabase().insert("todo_day_temp", null, values);
        }
        TodoDayTempActivity activity = (TodoDayTempActivity) Start.open(TodoDayTempActivity.class.getName());
        assertEquals(2, activity.adapter.getData().size());

        ((SwitchButton) activity.findViewById(R.id.switch_open)).setChecked(true);
        // The auto-open switch stores itself at once under calendarAutoOpenTemp in the program's
        // shared preferences.
        assertTrue(com.quasavik.mylibrary.utils.PrefsStore.getInstance(context()).prefs.getBoolean("calendarAutoOpenTemp", false));

        // Tapping the second template starts the template form, with that template passed as the
        // serializable extra bean.
        new ReadyCallback(activity, 28).onItemClick(activity.adapter, null, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodoDayTempAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((TodoDayTempBean) activity.adapter.getData().get(1)).getName(), ((TodoDayTempBean) next.getSerializableExtra("bean")).getName());
    }

    @Test
    public void todoDayAddsTheTypedLinesToTheDayAndIgnoresAnEmptyInput() throws Exception {
        String today = AppUtils.todayDate();
        addItem("1", "walk", today, "");
        TodoDayActivity activity = (TodoDayActivity) Start.open(new Intent(context(), TodoDayActivity.class).putExtra("date", today));
        // Submitting while the input is empty adds nothing; the day still holds only walk.
        activity.submitInput(-1);
        assertEquals(1, LocalDataUtils.getTodoDaysByDate(context(), today).size());

        // Each typed line becomes its own item, so the day grows from one item to three.
        activity.binding.etContent.setText("read\ncook");
        activity.submitInput(-1);
        // The inserts finish in the background, so the test waits for the count before reading
        // names.
        Await.until(() -> LocalDataUtils.getTodoDaysByDate(context(), today).size() == 3);
        List<String> names = new java.util.ArrayList<>();
        for (TodoDayBean bean : LocalDataUtils.getTodoDaysByDate(context(), today)) names.add(bean.getName());
        assertTrue(names.toString(), names.containsAll(List.of("walk", "read", "cook")));
        // After a submit that added items, the input is cleared.
        assertEquals("", activity.binding.etContent.getText().toString());
    }

    @Test
    public void todoDayTempAddsTheTemplatesItemToEveryMatchingDayOfTheComingMonth() throws Exception {
        ContentValues values = new ContentValues();
        values.put("id", "t1");
        values.put("name", "stretch");
        values.put("type", 0);
        // The value lists all seven weekday numbers, the form the next test builds from DayOfWeek,
        // so every day of the coming month matches.
        values.put("value", "1234567");
        new AppDatabaseHelper(context()).getWritableDatabase().insert("todo_day_temp", null, values);
        String today = AppUtils.todayDate();
        TodoDayActivity activity = (TodoDayActivity) Start.open(new Intent(context(), TodoDayActivity.class).putExtra("date", today));
        // The template button opens the day fragment's template pop, and idling the main looper
        // lets it be created before tempPop is read.
        activity.binding.llTemp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TodoDayFragment day = activity.getCurrentDayFragment();
        // What the pop's 是否添加往后一个月 OK runs for its first template.
        new TodoDayTempListener(new TodoPopCallbacks(day.tempPop, 0), 0, 0).execute();
        // Today plus the thirty days after it make 31 matching days with one record each, which is
        // the count the toast reports.
        Await.until(() -> "共添加了31条记录".equals(ShadowToast.getTextOfLatestToast()));
        // Checks both ends of the span: today and the thirtieth day after it each hold exactly one
        // stretch item.
        for (String date : new String[]{today, LocalDate.parse(today).plusDays(30).toString()}) {
            List<TodoDayBean> items = LocalDataUtils.getTodoDaysByDate(context(), date);
            assertEquals(date, 1, items.size());
            assertEquals("stretch", items.get(0).getName());
        }
    }

    @Test
    public void todoDayTempShowsTheDaysTemplatesAndAllOfThemWithTheSwitchOn() throws Exception {
        String today = AppUtils.todayDate();
        // Removes today's weekday digit from the full week. DayOfWeek numbers Monday 1 to Sunday
        // 7, so on a Wednesday this leaves 124567 and swim never falls on today.
        String otherDays = "1234567".replace(String.valueOf(LocalDate.parse(today).getDayOfWeek().getValue()), "");
        for (String[] temp : new String[][]{{"stretch", "1234567"}, {"swim", otherDays}}) {
            ContentValues values = new ContentValues();
            values.put("id", temp[0]);
            values.put("name", temp[0]);
            values.put("type", 0);
            values.put("value", temp[1]);
            new AppDatabaseHelper(context()).getWritableDatabase().insert("todo_day_temp", null, values);
        }
        TodoDayActivity activity = (TodoDayActivity) Start.open(new Intent(context(), TodoDayActivity.class).putExtra("date", today));
        activity.binding.llTemp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TodoDayFragment day = activity.getCurrentDayFragment();
        // By default the pop lists only templates whose weekdays include today, so only stretch
        // shows.
        assertEquals(1, day.tempPop.adapter.getData().size());
        assertEquals("stretch", ((com.quasavik.mylibrary.bean.TodoDayTempMonthBean) day.tempPop.adapter.getData().get(0)).getTitle());
        // Turning the all switch on refills the list with every template, swim included.
        day.tempPop.allSwitch.setChecked(true);
        assertEquals(2, day.tempPop.adapter.getData().size());
    }

    @Test
    public void todoDayTimeChipStoresTheItemsChosenTimes() throws Exception {
        String today = AppUtils.todayDate();
        addItem("1", "walk", today, "");
        TodoDayActivity activity = (TodoDayActivity) Start.open(new Intent(context(), TodoDayActivity.class).putExtra("date", today));
        shadowOf(Looper.getMainLooper()).idle();
        TodoDayFragment day = activity.getCurrentDayFragment();
        // Waiting for the single row also ensures the bean handed to the callback below is the
        // stored walk.
        Await.until(() -> day.adapter.getData().size() == 1);
        // What the time chip's pop saves for the first item, as TodoDayClickListener builds it.
        new MultiStepCallback(new TodoDayClickListener(day), day.adapter.getData().get(0), 0, 2).onResult("08:00", "09:30");
        // The chosen start and end are written into the stored item; they are joined with a dash
        // here only for the comparison.
        TodoDayBean stored = LocalDataUtils.getTodoDaysByDate(context(), today).get(0);
        assertEquals("08:00-09:30", stored.getStartTime() + "-" + stored.getEndTime());
    }

    /** Adds a to-do through the program's to-do store. */
    private static void addTodo(String id, String title) {
        // Builds the to-do with status 0, empty text fields and both timestamps set to now; an
        // error from the to-do store fails the test.
        app.net.AppUtils.createTodoRepository(context()).insertTodo(new TodoBean(id, title, "", 0, "", 0, "", "", AppUtils.now(), AppUtils.now(), "", ""), new todo.data.DataCallback() {
            @Override public void onSuccess(Object result) { }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        });
    }

    @Test
    public void todoDayTakesAPickedTodoIntoTheDayAndOutOfTheTodosWithTheDeleteSwitchOn() throws Exception {
        String today = AppUtils.todayDate();
        addTodo("t1", "buy milk");
        TodoDayActivity activity = (TodoDayActivity) Start.open(new Intent(context(), TodoDayActivity.class).putExtra("date", today));
        // The to-do button opens a popup window listing the stored to-dos; its content is read
        // from the latest popup Robolectric saw.
        activity.binding.llTodo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView todos = pop.findViewById(R.id.recycler_view);
        assertEquals(List.of("buy milk"), Start.texts(todos));

        ((SwitchButton) pop.findViewById(R.id.switch_delete)).setChecked(true);
        // With the delete switch on, tapping the to-do copies it into the day and removes it from
        // the to-dos. The day then holds one item and the to-do list ends empty.
        todos.getChildAt(0).performClick();
        Await.until(() -> LocalDataUtils.getTodoDaysByDate(context(), today).size() == 1);
        assertEquals("buy milk", LocalDataUtils.getTodoDaysByDate(context(), today).get(0).getName());
        assertTrue(kotlin.reflect.w_2.getAllTodos(context()).isEmpty());
    }

    /** Opens the day with its item "walk" and taps a button of the menu that a tap on the item opens. */
    private static void tapWalksMenu(String date, int button) throws Exception {
        // Stores walk first, so that the day opened next lists it.
        addItem("1", "walk", date, "");
        TodoDayFragment day = ((TodoDayActivity) Start.open(new Intent(context(), TodoDayActivity.class).putExtra("date", date))).getCurrentDayFragment();
        // The day list can hold divider rows flagged as lines, so the index skips them and lands
        // on the first real item.
        int row = 0;
        while (day.adapter.getData().get(row).isLine()) row++;
        // A tap on the item row opens its menu as a popup window, and the button is then looked up
        // in that latest popup.
        day.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // Idling runs whatever the button posted, such as showing the next pop.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void todoDayMovesAnItemToTheTodosWithThePickedStatus() throws Exception {
        // The item menu's 待办 button opens the move pop.
        tapWalksMenu(AppUtils.todayDate(), R.id.ll_todo);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView statuses = pop.findViewById(R.id.rv_status);
        // The statuses are direct text children of the status list; the third one is the done
        // status checked here.
        TextView done = (TextView) statuses.getChildAt(2);
        assertEquals("已完成", done.getText().toString());

        done.performClick();
        pop.findViewById(R.id.tv_confirm).performClick();
        // Advances a full second of looper time so that what the confirm schedules, including
        // closing the pop, has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        List<?> todos = kotlin.reflect.w_2.getAllTodos(context());
        assertEquals(1, todos.size());
        assertEquals("walk", ((TodoBean) todos.get(0)).getTitle());
        assertEquals("完成", ((TodoBean) todos.get(0)).getStatusString());
    }

    @Test
    public void todoDayAIGenerateSavesAnItemDraggedAboveTheDividerAsImportant() throws Exception {
        AIActivity chat = (AIActivity) Start.open(AIActivity.class.getName());
        ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText("json", "[{\"name\":\"buy milk\",\"priority\":0,\"position\":0},{\"name\":\"call mum\",\"priority\":1,\"position\":1}]"));
        // The chat's action reads the clipboard's JSON list of names with priority and position,
        // then starts the generate screen, which the test opens from that intent.
        new AIActionConsumer(chat, 2).accept(kotlin.Unit.INSTANCE);
        TodoDayAIGenerateActivity activity = (TodoDayAIGenerateActivity) Start.open(shadowOf(chat).getNextStartedActivity());
        // The divider sits at row 1, between the two generated items.
        List<TodoDayBean> rows = activity.adapter.getData();
        assertTrue(rows.get(1).isLine());

        // What a drag of "call mum" above the divider leaves, then the drag listener the screen set.
        java.util.Collections.swap(rows, 2, 1);
        // Tells the drag listener that the moved row ended at position 1, above the divider, which
        // is what the swap left in the list.
        new CallbackDispatcher2(activity, 16).onItemDragEnd(null, 1);
        // Taps the status icon of that row before saving.
        Start.row(activity.findViewById(R.id.recycler_view), 1).findViewById(R.id.iv_status).performClick();
        activity.findViewById(R.id.tv_save).performClick();
        // Only call mum is saved. It was pasted with priority 1 and is stored with priority 0
        // after the move above the divider.
        List<TodoDayBean> saved = LocalDataUtils.getTodoDaysByDate(context(), AppUtils.todayDate());
        assertEquals(1, saved.size());
        assertEquals("call mum", saved.get(0).getName());
        assertEquals(0, saved.get(0).getPriority());
    }

    @Test
    public void todoDayCopyPopCopiesAnItemToTheTappedDay() throws Exception {
        // The item menu's 复制 button opens the month's days; March 2024 begins on a Friday, so blank
        // cells stand before its 1st.
        tapWalksMenu("2024-03-05", R.id.ll_copy);
        // The copy pop is a dialog, so its views come from the latest dialog's window rather than
        // from a popup window.
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView days = pop.findViewById(R.id.recycler_view);
        // Scans every visible cell for the one whose only text is exactly 10.
        View tenth = null;
        for (int i = 0; i < days.getChildCount(); i++) {
            if (Start.texts(days.getChildAt(i)).equals(List.of("10"))) tenth = days.getChildAt(i);
        }
        tenth.performClick();
        // The tapped day shows as picked.
        View picked = Start.row(days, days.getChildAdapterPosition(tenth)).findViewById(R.id.rcf_main);
        // Rebinds the row at the tapped cell's adapter position and checks that its background
        // took the blue picked colour.
        assertEquals(context().getColor(R.color.color_blue), ((android.graphics.drawable.GradientDrawable) picked.getBackground()).getColor().getDefaultColor());
        assertEquals("已选1次", ((TextView) pop.findViewById(R.id.tv_count)).getText().toString());

        // Finishing copies walk to the picked day; the copy is written in the background, hence
        // the wait.
        pop.findViewById(R.id.tv_finish).performClick();
        Await.until(() -> LocalDataUtils.getTodoDaysByDate(context(), "2024-03-10").size() == 1);
        assertEquals("walk", LocalDataUtils.getTodoDaysByDate(context(), "2024-03-10").get(0).getName());
    }
}
