/*
 * Exercises each quick-action editor screen. A first form missing a required field must raise that
 * screen's refusal toast and store nothing. Valid forms are then saved, and actions() reads
 * quick_actions back to compare each name with its stored action_link. Screens whose clicks are
 * debounced on RxJava's computation scheduler get the TestScheduler swapped in, and tap() clicks,
 * moves that clock and drains the main looper so the debounced handler runs. Other editors are
 * filled through their views, through listener or callback objects called directly, or through
 * popups found as Robolectric's latest popup window.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** The quick-action editors: each turns its form into a stored action link, and refuses a form its checks reject. */
@RunWith(AppTestRunner.class)
public class QuickActionScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The clock of the debounced clicks of the combo and phrase editors, which they run on once it moves. */
    private final TestScheduler clock = new TestScheduler();

    /**
     * Undoes setComputationSchedulerHandler so the TestScheduler set by some tests does not reach
     * later tests.
     */
    @After
    public void releaseTheClickClock() {
        RxJavaPlugins.reset();
    }

    private void tap(View view) {
        view.performClick();
        // Moving the test clock a second releases the debounced click; idling the main looper then
        // runs whatever the handler posted back to the main thread.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored quick actions, name to link, in the order they were made. */
    private Map<String, String> actions() {
        // LinkedHashMap keeps rowid order for reading, though the tests compare with Map.of, whose
        // equality ignores order.
        Map<String, String> actions = new LinkedHashMap<>();
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        // Reads only name and action_link; the habit and supplement tests query the schedule
        // columns separately.
        try (Cursor cursor = db.rawQuery("SELECT name, action_link FROM quick_actions ORDER BY rowid", null)) {
            while (cursor.moveToNext()) actions.put(cursor.getString(0), cursor.getString(1));
        }
        db.close();
        return actions;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void waterSavesDrinkTemplatesAndRefusesANoughtAmount() throws Exception {
        // The refused screen is left open, and each later save uses a new instance so no form
        // state carries over.
        Activity nought = Start.open(QuickActionWaterActivity.class.getName());
        type(nought, R.id.et_name, "tea");
        type(nought, R.id.et_drink_name, "green tea");
        type(nought, R.id.et_value, "0");
        nought.findViewById(R.id.iv_save).performClick();
        // An amount of 0 is refused with a toast and nothing is stored, as the final map holds
        // only the two later actions.
        assertEquals("饮水量需大于0", ShadowToast.getTextOfLatestToast());

        Activity tea = Start.open(QuickActionWaterActivity.class.getName());
        type(tea, R.id.et_name, "tea");
        type(tea, R.id.et_drink_name, "green tea");
        type(tea, R.id.et_value, "250");
        // Tapping tv_type_sugary is what gives the tea link type=1; the water form, left at its
        // default, stores type=0.
        tea.findViewById(R.id.tv_type_sugary).performClick();
        tea.findViewById(R.id.iv_save).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Activity water = Start.open(QuickActionWaterActivity.class.getName());
        type(water, R.id.et_name, "glass");
        type(water, R.id.et_drink_name, "water");
        type(water, R.id.et_value, "300");
        water.findViewById(R.id.iv_save).performClick();

        // The drink name is percent-encoded in the link, so green tea becomes green%20tea, while
        // the action name is stored as typed.
        assertEquals(Map.of("tea", "mylibrary://water_add?name=green%20tea&type=1&value=250",
                "glass", "mylibrary://water_add?name=water&type=0&value=300"), actions());
    }

    @Test
    public void linkSavesTheAddressWithItsPrefixAndRefusesANamelessLink() throws Exception {
        Activity nameless = Start.open(QuickActionLinkActivity.class.getName());
        // Content but no name is typed, so the save is refused before anything is stored.
        type(nameless, R.id.et_content, "example.com");
        nameless.findViewById(R.id.iv_save).performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

        Activity news = Start.open(QuickActionLinkActivity.class.getName());
        type(news, R.id.et_name, "news");
        type(news, R.id.et_content, "example.com");
        news.findViewById(R.id.tv_https).performClick();
        news.findViewById(R.id.iv_save).performClick();
        Activity mail = Start.open(QuickActionLinkActivity.class.getName());
        type(mail, R.id.et_name, "mail");
        type(mail, R.id.et_content, "https://mail.example.com");
        mail.findViewById(R.id.iv_save).performClick();

        // Unlike the drink name, the content value is not percent-encoded: its colon and slashes
        // appear as typed.
        assertEquals(Map.of("news", "mylibrary://link?content=https://example.com",
                "mail", "mylibrary://link?content=https://mail.example.com"), actions());
    }

    /** Installs an app with that label on the launcher, as the app picker lists it. */
    private void launcherApp(String label, String packageName) throws Exception {
        // The package manager shadow needs both the activity and a MAIN plus LAUNCHER intent
        // filter for it before a launcher query returns the app.
        ActivityInfo main = new ActivityInfo();
        main.packageName = packageName;
        main.name = packageName + ".Main";
        // nonLocalizedLabel is the text the picker shows and the text addApp matches rows on.
        main.nonLocalizedLabel = label;
        main.applicationInfo = new ApplicationInfo();
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).addOrUpdateActivity(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, main.name), launcher);
    }

    /** Taps 添加应用 and, in the app list that opens, the app with that label. */
    private void addApp(QuickActionAppActivity activity, String label) {
        // actionViewF is debounced, so tap moves the clock before the app list popup is looked up.
        tap(activity.binding.actionViewF);
        RecyclerView apps = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        // Laid out at a fixed 1000 by 1000 so view holders exist; the loop relies on every row
        // fitting in that area, since a row not laid out has no holder.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1000, 1000);
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            View row = apps.findViewHolderForAdapterPosition(i).itemView;
            // Every row whose label matches is clicked; a label with no match clicks nothing.
            if (((TextView) row.findViewById(R.id.tv_text)).getText().toString().equals(label)) row.performClick();
        }
    }

    @Test
    public void appSavesTheChosenAppsAndRefusesThisApp() throws Exception {
        // Set before the screen opens so the debounced clicks it creates run on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        launcherApp("Maps", "org.example.maps");
        launcherApp("Mail box", "org.example.mail");
        QuickActionAppActivity activity = (QuickActionAppActivity) Start.open(QuickActionAppActivity.class.getName());
        // Waits until the screen has filled actionItems, so the first tap does not reach a screen
        // that is not ready.
        Await.until(() -> activity.actionItems != null);
        ((EditText) activity.binding.title).setText("morning");
        addApp(activity, "Maps");
        // MyLibrary, the label of the app under test, is refused with a toast and is absent from
        // the saved link.
        addApp(activity, "MyLibrary");
        assertEquals("不能添加该应用", ShadowToast.getTextOfLatestToast());
        addApp(activity, "Mail box");
        // rowViewM saves the action, again through the debounced clock.
        tap(activity.binding.rowViewM);

        // Apps are joined as label|package pairs separated by commas in the order picked; the
        // space in Mail box is percent-encoded.
        assertEquals(Map.of("morning", "mylibrary://apps?data=Maps|org.example.maps,Mail%20box|org.example.mail"), actions());
    }

    @Test
    public void calendarRoleSavesTheRoleAndTaskAndRefusesOneWithoutARole() throws Exception {
        // Two roles are written straight into calendar_role so the role screen has roles to choose
        // from.
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        for (String role : new String[] {"student", "runner"}) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("name", role);
            values.put("color", "#4CAF50");
            values.put("autonomous_behavior", "0");
            db.insert("calendar_role", null, values);
        }
        db.close();
        QuickActionCalendarRoleActivity roleless = (QuickActionCalendarRoleActivity) Start.open(QuickActionCalendarRoleActivity.class.getName());
        roleless.binding.contentEdit.setText("study");
        // Content is typed but no role is chosen, so saving is refused and nothing is stored.
        roleless.binding.saveIcon.performClick();
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());

        QuickActionCalendarRoleActivity activity = (QuickActionCalendarRoleActivity) Start.open(QuickActionCalendarRoleActivity.class.getName());
        activity.binding.contentEdit.setText("study");
        // The role and task reach the screen by calling onStringPair on the callback directly; the
        // link then carries them as the role and task parameters.
        new MultiActionCallback(activity, 27).onStringPair("student", "homework");
        activity.binding.saveIcon.performClick();

        // The typed content becomes the action's name.
        assertEquals(Map.of("study", "mylibrary://calendar_role?role=student&task=homework"), actions());
    }

    @Test
    public void habitSavesTheChosenHabitsRecordLinkAndSaysWhenThereAreNoHabits() throws Exception {
        QuickActionHabitActivity activity = (QuickActionHabitActivity) Start.open(QuickActionHabitActivity.class.getName());
        // With no habits stored, tapping the habit field raises a toast, which is waited for
        // before the check.
        activity.binding.tvHabit.performClick();
        com.quasavik.mylibrary.Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无习惯", ShadowToast.getTextOfLatestToast());

        java.util.List<com.quasavik.mylibrary.bean.HabitV2Bean> habits = java.util.List.of(
                new com.quasavik.mylibrary.bean.HabitV2Bean("h1", "run", "", 0, 0, 0, "", 0, "#4CAF50", 0),
                new com.quasavik.mylibrary.bean.HabitV2Bean("h2", "water", "", 1, 0, 0, "", 1, "#2196F3", 0));
        // The two habits are handed to the listener directly and run is picked by title; the link
        // then carries its id h1 and the action is named run.
        new MultiActionListener(new ReadyCallback(activity, 13), habits, 12).onText("run");
        // A weekly schedule: Monday and Wednesday tapped on the day rows.
        activity.binding.llTempType.performClick();
        // tv_type_1 in the type popup picks the schedule type that is stored as 1, and the weekday
        // rows follow.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_type_1).performClick();
        Start.row(activity.binding.recyclerView, 0).performClick();
        Start.row(activity.binding.recyclerView, 2).performClick();
        activity.binding.ivSave.performClick();

        assertEquals(Map.of("run", "mylibrary://habit_record?id=h1&completedAction=notify"), actions());
        // The schedule is kept in its own columns, not in the link: type 1, and for rows 0 and 2
        // their two day labels joined by a comma.
        try (Cursor cursor = new AppDatabaseHelper(context).getReadableDatabase().rawQuery("SELECT schedule_type, schedule_value FROM quick_actions", null)) {
            cursor.moveToFirst();
            assertEquals("1 一,三", cursor.getString(0) + " " + cursor.getString(1));
        }
    }

    @Test
    public void bloggerSavesTheChosenBloggersLinkAndRefusesOneWithoutABlogger() throws Exception {
        QuickActionBloggerActivity unchosen = (QuickActionBloggerActivity) Start.open(QuickActionBloggerActivity.class.getName());
        ((EditText) unchosen.binding.frameLayout).setText("news");
        // The click on titleView is what saves on this screen, as the toasts that follow show.
        unchosen.binding.titleView.performClick();
        assertEquals("请选择博主", ShadowToast.getTextOfLatestToast());

        QuickActionBloggerActivity activity = (QuickActionBloggerActivity) Start.open(QuickActionBloggerActivity.class.getName());
        // No name is typed, so the stored name is the chosen blogger's name and the link carries
        // its id b1.
        new MultiActionCallback(activity, 0).onBloggerSelected(new com.quasavik.mylibrary.bean.BloggerBean("b1", "Daily Cook", "", "food", "", "video", "", "", "", "", ""));
        activity.binding.titleView.performClick();

        assertEquals(Map.of("Daily Cook", "mylibrary://blogger?id=b1"), actions());
    }

    @Test
    public void billSearchSavesTheFiltersAsItsLinkAndRefusesOneWithoutFilters() throws Exception {
        QuickActionBillSearchActivity unfiltered = (QuickActionBillSearchActivity) Start.open(QuickActionBillSearchActivity.class.getName());
        unfiltered.binding.etName.setText("coffee bills");
        unfiltered.binding.ivSave.performClick();
        // A name with every filter field empty is refused.
        assertEquals("请先选择筛选条件", ShadowToast.getTextOfLatestToast());

        QuickActionBillSearchActivity activity = (QuickActionBillSearchActivity) Start.open(QuickActionBillSearchActivity.class.getName());
        activity.binding.etName.setText("coffee bills");
        activity.binding.etRemark.setText("coffee");
        activity.binding.etMinPrice.setText("10");
        activity.binding.etMaxPrice.setText("50");
        // Each filled filter becomes one query parameter, in remark, minPrice, maxPrice order,
        // with the values as typed.
        activity.binding.ivSave.performClick();

        assertEquals(Map.of("coffee bills", "mylibrary://bill_search?remark=coffee&minPrice=10&maxPrice=50"), actions());
    }

    /**
     * Opens a fresh bill-template screen, fills the name, amount, class, subclass, account and
     * book, then clicks pieChart, which saves; the screen is returned but the test only checks
     * toasts and the table.
     */
    private QuickActionBillTempActivity billTemplate(String name, String amount) throws Exception {
        QuickActionBillTempActivity activity = (QuickActionBillTempActivity) Start.open(QuickActionBillTempActivity.class.getName());
        ((EditText) activity.binding.showType2Layout).setText(name);
        ((EditText) activity.binding.topLayout).setText(amount);
        activity.binding.showType0View.setText("food");
        ((android.widget.TextView) activity.binding.title2View).setText("coffee");
        activity.binding.averageView.setText("cash");
        activity.binding.moreView.setText("home");
        activity.binding.pieChart.performClick();
        return activity;
    }

    @Test
    public void billTemplateSavesTheBillAsItsLinkAndRefusesANegativeAmount() throws Exception {
        billTemplate("latte", "-5");
        // A negative amount is refused, and the table later holds only the two valid templates.
        assertEquals("请输入大于等于0的金额", ShadowToast.getTextOfLatestToast());
        billTemplate("latte", "12.5");
        billTemplate("espresso", "8");

        // The price is written as a decimal number: 8 becomes 8.0 while 12.5 stays as typed; type
        // and notCalculate are 0 with those fields left untouched.
        assertEquals(Map.of("latte", "mylibrary://bill_add?type=0&price=12.5&class=food&subclass=coffee&account=cash&book=home&notCalculate=0",
                "espresso", "mylibrary://bill_add?type=0&price=8.0&class=food&subclass=coffee&account=cash&book=home&notCalculate=0"), actions());
    }

    /** Two active quick actions, water and note, as the home's action editors store them. */
    private void addWaterAndNote() {
        for (String name : new String[] {"water", "note"}) {
            QuickActionBean action = new QuickActionBean();
            action.setId(name);
            action.setName(name);
            action.setActionLink("mylibrary://" + name);
            action.setActive(true);
            AppDataUtils.insertQuickAction(context, action);
        }
    }

    @Test
    public void comboTakesTheListedActionsAsStepsAndReloadsThemAndRefusesANamelessCombo() throws Exception {
        // Set before the screen is built so its debounced save runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        addWaterAndNote();
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<QuickActionComboActivity> controller = Robolectric.buildActivity(QuickActionComboActivity.class).setup();
        QuickActionComboActivity activity = controller.get();
        // The two stored actions are listed as soon as the screen opens.
        assertEquals(2, activity.stepAdapter.getData().size());
        tap(activity.findViewById(R.id.iv_save));
        assertEquals("请输入操作名称", ShadowToast.getTextOfLatestToast());
        // The refusal stored nothing: only the two seeded actions remain.
        assertEquals(2, actions().size());

        // The footer leaves for the home screen; back on the screen, the listed actions become steps.
        tap(activity.stepAdapter.getFooterLayout().getChildAt(0));
        // Pausing and resuming brings the screen back as after the home screen; on resume the
        // listed actions become stepIds, water then note.
        controller.pause().resume();
        assertEquals(List.of("water", "note"), activity.stepIds);
        type(activity, R.id.et_name, "morning");
        tap(activity.findViewById(R.id.iv_save));
        String link = actions().get("morning");
        // The combo link is the fixed prefix followed by the combo's id, which the app.data2
        // AppDataUtils resolves to the stored combo.
        String id = link.substring("mylibrary://quick_combo?id=".length());
        assertEquals("morning", app.data2.AppDataUtils.findQuickActionCombo(context, id).getName());

        // As the home screen opens a combo action to edit it.
        QuickActionComboActivity edit = (QuickActionComboActivity) Start.open(new Intent(context, QuickActionComboActivity.class)
                .putExtra("quickBean", AppDataUtils.queryQuickActionById(context, id)));
        // An edit screen opened with the stored action bean reloads the combo's steps and its
        // name.
        assertEquals(List.of("water", "note"), edit.stepIds);
        assertEquals("morning", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void commonPhraseSavesThePhraseWithItsChosenWeekdaysAndRefusesANamelessOne() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        QuickActionCommonPhrasesActivity activity = (QuickActionCommonPhrasesActivity) Start.open(QuickActionCommonPhrasesActivity.class.getName());
        type(activity, R.id.et_content, "see you at 9");
        // Content without a name is refused, and the table stays empty.
        tap(activity.findViewById(R.id.iv_save));
        assertEquals("请输入动作名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, actions().size());

        type(activity, R.id.et_name, "greet");
        // Tapping ll_temp_type shows the weekday list, and rows 1 and 6 are then tapped.
        tap(activity.findViewById(R.id.ll_temp_type));
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        days.findViewHolderForAdapterPosition(6).itemView.performClick();
        tap(activity.findViewById(R.id.iv_save));
        // On save, the clipboard gets the link with copy=true while the stored link has
        // copy=false; in both, the content's spaces become %20.
        assertEquals("点击保存置于剪贴板成功~", ShadowToast.getTextOfLatestToast());
        assertEquals(Map.of("greet", "mylibrary://quick_action_commonPhrases?copy=false&content=see%20you%20at%209"), actions());
        assertEquals("mylibrary://quick_action_commonPhrases?copy=true&content=see%20you%20at%209",
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        // Reopened to edit, it shows the phrase and the weekdays chosen.
        String id;
        // Only one action exists, so the first row's id is the phrase's.
        try (Cursor cursor = new AppDatabaseHelper(context).getReadableDatabase().rawQuery("SELECT id FROM quick_actions", null)) {
            cursor.moveToFirst();
            id = cursor.getString(0);
        }
        QuickActionCommonPhrasesActivity edit = (QuickActionCommonPhrasesActivity) Start.open(new Intent(context, QuickActionCommonPhrasesActivity.class)
                .putExtra("quickBean", AppDataUtils.queryQuickActionById(context, id)));
        assertEquals("see you at 9", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
        // The reload shows positions 0, 2, 3, 4 and 5, that is all seven positions from 0 to 6
        // except the tapped 1 and 6, so each tap cleared a day that started selected.
        assertEquals(List.of(0, 2, 3, 4, 5), edit.getSelectedPositions());
    }

    @Test
    public void supplementSavesTheChosenSupplementWithItsWeekdaysAndRefusesOneWithoutASupplement() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // A supplement taken once a day, made on its own form.
        SupplementEditActivity supplement = (SupplementEditActivity) Start.open(SupplementEditActivity.class.getName());
        type(supplement, R.id.et_name, "fish oil");
        // The handler's validate is called directly with the timing text before the form is saved,
        // so the picker below has this supplement to list.
        new SupplementEditActionHandler(supplement, 5).validate("after breakfast");
        supplement.findViewById(R.id.iv_save).performClick();

        QuickActionSupplementActivity activity = (QuickActionSupplementActivity) Start.open(QuickActionSupplementActivity.class.getName());
        type(activity, R.id.et_name, "omega");
        // A name with no supplement chosen is refused.
        tap(activity.findViewById(R.id.iv_save));
        assertEquals("请选择保健品", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.ll_supplement));
        View pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Row 0 of the picker popup is the supplement saved above.
        Start.row(pop.findViewById(R.id.recycler_view), 0).performClick();
        tap(activity.findViewById(R.id.ll_temp_type));
        // tv_type_1 picks the same stored schedule type 1 as in the habit test, before the weekday
        // rows are tapped.
        tap(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_type_1));
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        Start.row(days, 0).performClick();
        Start.row(days, 2).performClick();
        tap(activity.findViewById(R.id.iv_save));

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        String link = actions().get("omega");
        // The link carries the id of the supplement the screen selected, followed by
        // completedAction=notify.
        assertEquals("mylibrary://supplement_record?id=" + activity.selectedSupplement.getId() + "&completedAction=notify", link);
        try (Cursor cursor = new AppDatabaseHelper(context).getReadableDatabase().rawQuery("SELECT schedule_type, schedule_value FROM quick_actions", null)) {
            cursor.moveToFirst();
            // Rows 0 and 2 are stored as type 1 with their two day labels joined by a comma, as
            // for habits.
            assertEquals("1 一,三", cursor.getString(0) + " " + cursor.getString(1));
        }
    }

    @Test
    public void aComboOpenedFromItsLinkListsItsStepsWithTheirStatus() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // A combo named morning is built and saved the same way as in the combo test.
        addWaterAndNote();
        ActivityController<QuickActionComboActivity> controller = Robolectric.buildActivity(QuickActionComboActivity.class).setup();
        QuickActionComboActivity combo = controller.get();
        tap(combo.stepAdapter.getFooterLayout().getChildAt(0));
        controller.pause().resume();
        type(combo, R.id.et_name, "morning");
        tap(combo.findViewById(R.id.iv_save));

        // As a shortcut or widget opens the combo's link on the home screen.
        Start.open(new Intent(context, MainActivity.class).putExtra("quickActionLink", actions().get("morning")));
        // Opening MainActivity with the link in the quickActionLink extra shows the combo's steps
        // in a popup.
        RecyclerView steps = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        // Each row shows the step's name and its status, and a step not yet done shows 待完成.
        assertTrue(Start.texts(Start.row(steps, 0)).containsAll(List.of("water", "待完成")));
    }
}
