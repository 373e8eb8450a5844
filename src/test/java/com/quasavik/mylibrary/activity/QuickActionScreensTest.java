package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The quick-action editors: each turns its form into a stored action link, and refuses a form its checks reject. */
@RunWith(AppTestRunner.class)
public class QuickActionScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The stored quick actions, name to link, in the order they were made. */
    private Map<String, String> actions() {
        Map<String, String> actions = new LinkedHashMap<>();
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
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
        Activity nought = Start.open(QuickActionWaterActivity.class.getName());
        type(nought, R.id.et_name, "tea");
        type(nought, R.id.et_drink_name, "green tea");
        type(nought, R.id.et_value, "0");
        nought.findViewById(R.id.iv_save).performClick();
        assertEquals("饮水量需大于0", ShadowToast.getTextOfLatestToast());

        Activity tea = Start.open(QuickActionWaterActivity.class.getName());
        type(tea, R.id.et_name, "tea");
        type(tea, R.id.et_drink_name, "green tea");
        type(tea, R.id.et_value, "250");
        tea.findViewById(R.id.tv_type_sugary).performClick();
        tea.findViewById(R.id.iv_save).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Activity water = Start.open(QuickActionWaterActivity.class.getName());
        type(water, R.id.et_name, "glass");
        type(water, R.id.et_drink_name, "water");
        type(water, R.id.et_value, "300");
        water.findViewById(R.id.iv_save).performClick();

        assertEquals(Map.of("tea", "mylibrary://water_add?name=green tea&type=1&value=250",
                "glass", "mylibrary://water_add?name=water&type=0&value=300"), actions());
    }

    @Test
    public void linkSavesTheAddressWithItsPrefixAndRefusesANamelessLink() throws Exception {
        Activity nameless = Start.open(QuickActionLinkActivity.class.getName());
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

        assertEquals(Map.of("news", "mylibrary://link?content=https://example.com",
                "mail", "mylibrary://link?content=https://mail.example.com"), actions());
    }

    private static com.quasavik.mylibrary.bean.AppInfo app(String label, String packageName) {
        com.quasavik.mylibrary.bean.AppInfo app = new com.quasavik.mylibrary.bean.AppInfo();
        app.label = label;
        app.packageName = packageName;
        return app;
    }

    @Test
    public void appSavesTheChosenAppsAndRefusesThisApp() throws Exception {
        QuickActionAppActivity activity = (QuickActionAppActivity) Start.open(QuickActionAppActivity.class.getName());
        ((EditText) activity.binding.title).setText("morning");
        new QuickActionAppCallback(activity, 1).onDataSelected(app("Maps", "org.example.maps"));
        new QuickActionAppCallback(activity, 1).onDataSelected(app("My Library", context.getPackageName()));
        assertEquals("不能添加该应用", ShadowToast.getTextOfLatestToast());
        new QuickActionAppCallback(activity, 1).onDataSelected(app("Mail box", "org.example.mail"));
        activity.binding.rowViewM.performClick();

        assertEquals(Map.of("morning", "mylibrary://apps?data=Maps|org.example.maps,Mail%20box|org.example.mail"), actions());
    }

    @Test
    public void calendarRoleSavesTheRoleAndTaskAndRefusesOneWithoutARole() throws Exception {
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
        roleless.binding.saveIcon.performClick();
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());

        QuickActionCalendarRoleActivity activity = (QuickActionCalendarRoleActivity) Start.open(QuickActionCalendarRoleActivity.class.getName());
        activity.binding.contentEdit.setText("study");
        new MultiActionCallback(activity, 27).onStringPair("student", "homework");
        activity.binding.saveIcon.performClick();

        assertEquals(Map.of("study", "mylibrary://calendar_role?role=student&task=homework"), actions());
    }

    @Test
    public void habitSavesTheChosenHabitsRecordLinkAndSaysWhenThereAreNoHabits() throws Exception {
        QuickActionHabitActivity activity = (QuickActionHabitActivity) Start.open(QuickActionHabitActivity.class.getName());
        activity.binding.tvHabit.performClick();
        com.quasavik.mylibrary.Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无习惯", ShadowToast.getTextOfLatestToast());

        java.util.List<com.quasavik.mylibrary.bean.HabitV2Bean> habits = java.util.List.of(
                new com.quasavik.mylibrary.bean.HabitV2Bean("h1", "run", "", 0, 0, 0, "", 0, "#4CAF50", 0),
                new com.quasavik.mylibrary.bean.HabitV2Bean("h2", "water", "", 1, 0, 0, "", 1, "#2196F3", 0));
        new MultiActionListener(new ReadyCallback(activity, 13), habits, 12).onText("run");
        activity.binding.ivSave.performClick();

        assertEquals(Map.of("run", "mylibrary://habit_record?id=h1&completedAction=notify"), actions());
    }

    @Test
    public void bloggerSavesTheChosenBloggersLinkAndRefusesOneWithoutABlogger() throws Exception {
        QuickActionBloggerActivity unchosen = (QuickActionBloggerActivity) Start.open(QuickActionBloggerActivity.class.getName());
        ((EditText) unchosen.binding.frameLayout).setText("news");
        ((android.view.View) unchosen.binding.titleView).performClick();
        assertEquals("请选择博主", ShadowToast.getTextOfLatestToast());

        QuickActionBloggerActivity activity = (QuickActionBloggerActivity) Start.open(QuickActionBloggerActivity.class.getName());
        new MultiActionCallback(activity, 0).onBloggerSelected(new com.quasavik.mylibrary.bean.BloggerBean("b1", "Daily Cook", "", "food", "", "video", "", "", "", "", ""));
        ((android.view.View) activity.binding.titleView).performClick();

        assertEquals(Map.of("Daily Cook", "mylibrary://blogger?id=b1"), actions());
    }

    @Test
    public void billSearchSavesTheFiltersAsItsLinkAndRefusesOneWithoutFilters() throws Exception {
        QuickActionBillSearchActivity unfiltered = (QuickActionBillSearchActivity) Start.open(QuickActionBillSearchActivity.class.getName());
        unfiltered.binding.etName.setText("coffee bills");
        unfiltered.binding.ivSave.performClick();
        assertEquals("请先选择筛选条件", ShadowToast.getTextOfLatestToast());

        QuickActionBillSearchActivity activity = (QuickActionBillSearchActivity) Start.open(QuickActionBillSearchActivity.class.getName());
        activity.binding.etName.setText("coffee bills");
        activity.binding.etRemark.setText("coffee");
        activity.binding.etMinPrice.setText("10");
        activity.binding.etMaxPrice.setText("50");
        activity.binding.ivSave.performClick();

        assertEquals(Map.of("coffee bills", "mylibrary://bill_search?remark=coffee&minPrice=10&maxPrice=50"), actions());
    }

    private QuickActionBillTempActivity billTemplate(String name, String amount) throws Exception {
        QuickActionBillTempActivity activity = (QuickActionBillTempActivity) Start.open(QuickActionBillTempActivity.class.getName());
        ((EditText) activity.binding.showType2Layout).setText(name);
        ((EditText) activity.binding.topLayout).setText(amount);
        ((android.widget.TextView) activity.binding.showType0View).setText("food");
        ((android.widget.TextView) activity.binding.title2View).setText("coffee");
        ((android.widget.TextView) activity.binding.averageView).setText("cash");
        ((android.widget.TextView) activity.binding.moreView).setText("home");
        ((android.view.View) activity.binding.pieChart).performClick();
        return activity;
    }

    @Test
    public void billTemplateSavesTheBillAsItsLinkAndRefusesANegativeAmount() throws Exception {
        billTemplate("latte", "-5");
        assertEquals("请输入大于等于0的金额", ShadowToast.getTextOfLatestToast());
        billTemplate("latte", "12.5");
        billTemplate("espresso", "8");

        assertEquals(Map.of("latte", "mylibrary://bill_add?type=0&price=12.5&class=food&subclass=coffee&account=cash&book=home&notCalculate=0",
                "espresso", "mylibrary://bill_add?type=0&price=8.0&class=food&subclass=coffee&account=cash&book=home&notCalculate=0"), actions());
    }
}
