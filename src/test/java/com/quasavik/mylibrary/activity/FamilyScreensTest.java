/*
 * Tests drive the family screens against a CloudServer that is created before each test and
 * stopped after it. They sign in through CloudLoginActivityTest.signIn and seed data either by
 * inserting rows directly or through the app's own save paths. Outgoing chat messages are checked
 * in the family_message rows the server received, read through sent(); the link field is often
 * parsed as a Uri so its authority and query parameters can be checked. Work that finishes after a
 * click is awaited with Await.until. After a FamilyActivity tab switch, the main looper is idled.
 * Between repeated taps, the click clock is moved forward a second. Local rows are read back with
 * names().
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.ToggleOption;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import app.adapter.ContactItem2;
import app.family.FamilyContactFragment;
import app.family.FamilyHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.CloudServer;
import org.robolectric.shadows.ShadowDialog;
import com.quasavik.mylibrary.pop.LinkSelectPop;

/** The family screens: the family chat and the invites, searches and week schedule it sends, the family hub, its bill tab and a member's page. */
@RunWith(AppTestRunner.class)
public class FamilyScreensTest {

    /**
     * Advanced a second between taps, so a repeated tap on the same view is not swallowed by the
     * throttle.
     */
    @Rule public final ClickClock clock = new ClickClock();

    /**
     * One server per test, so no test sees rows another test uploaded.
     */
    private CloudServer server;

    @Before
    public void startServer() throws Exception {
        server = new CloudServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns one field from every family_message row the server holds, in the server's row order.
     * Each test sends a single message of the kind under test, which is why callers read get(0).
     */
    private List<String> sent(String field) {
        List<String> values = new ArrayList<>();
        for (JsonObject row : server.rows("family_message")) values.add(row.get(field).getAsString());
        return values;
    }

    /** Taps save with no condition, which the search refuses, then with the one condition set: the search sends its message and closes. */
    private void searchWithoutThenWith(Activity search, View save, Runnable condition) throws Exception {
        // With no condition set, the first tap must only toast and leave the screen open.
        save.performClick();
        assertEquals("请至少选择一个搜索条件", ShadowToast.getTextOfLatestToast());
        condition.run();
        // Moves past the throttle so the second save tap is handled.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        save.performClick();
        // The search finishing marks its message as sent, so callers can read the server rows
        // next.
        Await.until(search::isFinishing);
    }

    @Test
    public void familyChatSendsTextsAndAsksToSignInFirst() throws Exception {
        // When signed out, sending must stop at the sign-in toast.
        FamilyMessageActivity signedOut = (FamilyMessageActivity) Start.open(FamilyMessageActivity.class.getName());
        signedOut.contentInput.setText("晚饭吃什么");
        signedOut.addButton.performClick();
        assertEquals("请先登录云端账号", ShadowToast.getTextOfLatestToast());

        CloudLoginActivityTest.signIn(server);
        FamilyMessageActivity chat = (FamilyMessageActivity) Start.open(FamilyMessageActivity.class.getName());
        for (String text : new String[]{"晚饭吃什么", "七点到家"}) {
            chat.contentInput.setText(text);
            chat.addButton.performClick();
            // requestPending clears once a send completes. Waiting for it before the next text
            // keeps the sends in order, so sent("content") comes out exactly as ["晚饭吃什么", "七点到家"].
            Await.until(() -> !chat.requestPending);
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        assertEquals(List.of("晚饭吃什么", "七点到家"), sent("content"));

        // A new instance loads the history back from the server. Its display order is not
        // asserted, so the check is containsAll.
        FamilyMessageActivity reopened = (FamilyMessageActivity) Start.open(FamilyMessageActivity.class.getName());
        Await.until(() -> reopened.messageAdapter.getData().size() == 2);
        List<String> shown = new ArrayList<>();
        for (Object message : reopened.messageAdapter.getData()) shown.add(((FamilyMessageBean) message).getContent());
        assertTrue(shown.containsAll(List.of("晚饭吃什么", "七点到家")));
    }

    @Test
    public void weekScheduleOptionSendsTheWeeksSchedulesAsAMessage() throws Exception {
        CloudLoginActivityTest.signIn(server);
        // The week start is computed the same way the chat computes it, so the seeded row falls in
        // the week it shares.
        String weekStart = FamilyMessageActivity.toWeekStartDate(AppUtils.todayDate());
        ContentValues week = new ContentValues();
        week.put("name", "晨跑");
        week.put("role", "Work");
        week.put("hour", "2.0");
        week.put("date", weekStart);
        week.put("position", "1,9.5,2.0");
        // Inserted straight into calendar_week, so the chat must read the local table to find it.
        SQLiteDatabase db = new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert("calendar_week", null, week);
        db.close();

        FamilyMessageActivity chat = (FamilyMessageActivity) Start.open(FamilyMessageActivity.class.getName());
        // Calls the add-option handler as if the week-schedule option had been picked, skipping
        // the menu itself.
        FamilyMessageActivity.onAddOptionClick(chat, new ToggleOption("发送本周日程", 10, false));
        Await.until(() -> !chat.requestPending);
        // The message's link is a URI whose authority names the message kind and whose query
        // carries weekStart and the items text.
        Uri link = Uri.parse(sent("link").get(0));
        assertEquals("share_week_schedule", link.getAuthority());
        assertEquals(weekStart, link.getQueryParameter("weekStart"));
        assertTrue(link.getQueryParameter("items"), link.getQueryParameter("items").contains("晨跑"));
    }

    @Test
    public void linkPopLoadsTheLocalLinksWhenItsTabIsTappedWhileTheCloudLoadRuns() throws Exception {
        // With the quick-start cloud switch on, the link pop starts a cloud load. The link seeded
        // below lives only in the local table.
        CloudLoginActivityTest.signIn(server).binding.switchCloudQuickStart.setChecked(true);
        ContentValues link = new ContentValues();
        link.put("name", "GitHub");
        link.put("link", "https://github.com");
        SQLiteDatabase db = new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert("quick_start", null, link);
        db.close();

        FamilyMessageActivity chat = (FamilyMessageActivity) Start.open(FamilyMessageActivity.class.getName());
        FamilyMessageActivity.onAddOptionClick(chat, new ToggleOption("发送链接", 4, true));
        // The dialog hands back a child view, so the loop walks up its parents until it reaches
        // the LinkSelectPop itself.
        View local = ShadowDialog.getLatestDialog().findViewById(R.id.tv_local);
        View view = local;
        while (!(view instanceof LinkSelectPop)) view = (View) view.getParent();
        LinkSelectPop pop = (LinkSelectPop) view;
        // The cloud load is still running at this point, which is the state under test.
        assertTrue(pop.searching);
        local.performClick();
        // Tapping the local tab must end the searching state even while the cloud load is still
        // pending.
        Await.until(() -> !pop.searching);
        // "git" matches the one local link, "GitHub".
        pop.searchInput.setText("git");
        assertEquals(1, pop.adapter.getData().size());
    }

    @Test
    public void billInviteSendsTheBillAsALinkAndRefusesAnEmptyAmount() throws Exception {
        CloudLoginActivityTest.signIn(server);
        FamilyBillInviteActivity invite = (FamilyBillInviteActivity) Start.open(FamilyBillInviteActivity.class.getName());
        // With the amount empty, save must toast and send nothing.
        invite.saveButton.performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        invite.priceInput.setText("36.5");
        invite.classText.setText("餐饮");
        invite.subclassText.setText("午餐");
        invite.accountText.setText("现金");
        invite.refundPriceInput.setText("6");
        // Save was already tapped once, so the clock moves past the throttle first.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        invite.saveButton.performClick();
        Await.until(() -> invite.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        Uri link = Uri.parse(sent("link").get(0));
        assertEquals("bill_invite", link.getAuthority());
        assertEquals("36.5", link.getQueryParameter("price"));
        assertEquals("餐饮", link.getQueryParameter("class"));
        assertEquals("午餐", link.getQueryParameter("subclass"));
        // The refund typed as "6" comes back as "6.0", so it goes into the link as a decimal
        // number, while "36.5" keeps its form.
        assertEquals("6.0", link.getQueryParameter("refundPrice"));
    }

    @Test
    public void billSearchSendsTheMatchingBillsTotalAndNeedsACondition() throws Exception {
        // The cloud bill switch is on, so saveBill uploads each bill, and the test waits until the
        // server holds three bill_pay rows.
        CloudLoginActivityTest.signIn(server).binding.switchCloudBill.setChecked(true);
        Context context = RuntimeEnvironment.getApplication();
        String today = AppUtils.todayDate();
        // All three bills are dated today: lunch 30.0 and dinner 45.5 under 餐饮, and the subway
        // bill 4.0, moved to 交通 below.
        for (Object[] bill : new Object[][]{{"午餐", 30.0}, {"晚餐", 45.5}, {"地铁", 4.0}}) {
            BillPayBean pay = new BillPayBean("", today + " 12:00:00", "餐饮", (String) bill[0], (Double) bill[1], "现金", "", "0", "日常账本", false, "", "");
            if (bill[0].equals("地铁")) pay.setMyClass("交通");
            BillAddActivity.saveBill(context, pay, null, null, true, false, "");
        }
        Await.until(() -> server.rows("bill_pay").size() == 3);

        FamilyBillSearchActivity search = (FamilyBillSearchActivity) Start.open(FamilyBillSearchActivity.class.getName());
        // Class 餐饮 and a minimum of 31 leave only dinner: lunch at 30.0 is under the minimum and
        // the subway bill is in another class, so count is 1 and total is 45.5.
        searchWithoutThenWith(search, search.ivSave, () -> {
            search.tvClass.setText("餐饮");
            search.etMinPrice.setText("31");
        });
        Uri link = Uri.parse(sent("link").get(0));
        assertEquals("bill_search", link.getAuthority());
        assertEquals("1", link.getQueryParameter("count"));
        assertEquals("45.5", link.getQueryParameter("total"));
    }

    @Test
    public void billTabRanksTheMonthsLargestClasses() throws Exception {
        CloudLoginActivityTest.signIn(server).binding.switchCloudBill.setChecked(true);
        String today = AppUtils.todayDate();
        // Inserted as 交通 20.0 first and 餐饮 45.5 second, so the expected [餐饮, 交通] shows ranking by
        // amount, not insert order.
        for (Object[] bill : new Object[][]{{"交通", 20.0}, {"餐饮", 45.5}}) {
            BillPayBean pay = new BillPayBean("", today + " 12:00:00", (String) bill[0], "", (Double) bill[1], "现金", "", "0", "日常账本", false, "", "");
            BillAddActivity.saveBill(RuntimeEnvironment.getApplication(), pay, null, null, true, false, "");
        }
        Await.until(() -> server.rows("bill_pay").size() == 2);

        FamilyActivity family = (FamilyActivity) Start.open(FamilyActivity.class.getName());
        family.switchTo("bill");
        // Runs the main looper's pending work so the bill fragment is in place before its fields
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is set only once the month's data has loaded.
        Await.until(() -> family.billFragment.largeRatioRecycler.getAdapter() != null);
        List<String> classes = new ArrayList<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter) family.billFragment.largeRatioRecycler.getAdapter()).getData()) classes.add(((app.reflection.CategoryItem) item).name);
        assertEquals(List.of("餐饮", "交通"), classes);
    }

    @Test
    public void todoSearchSendsTheMatchingTodosAndNeedsACondition() throws Exception {
        CloudLoginActivityTest.signIn(server).binding.switchCloudTodo.setChecked(true);
        Context context = RuntimeEnvironment.getApplication();
        for (String title : new String[]{"买牛奶", "买面包", "修自行车"}) {
            TodoBean todo = new TodoBean("todo-" + title, title, "", 0, "", 0, "", "", AppUtils.todayDate(), AppUtils.todayDate(), "", "");
            app.net.AppUtils.createTodoRepository(context).insertTodo(todo, new todo.data.DataCallback() {
                @Override public void onSuccess(Object result) { }
                @Override public void onError3(String error) { }
            });
        }
        Await.until(() -> server.rows("todo").size() == 3);

        FamilyTodoSearchActivity search = (FamilyTodoSearchActivity) Start.open(FamilyTodoSearchActivity.class.getName());
        // "买" matches 买牛奶 and 买面包 but not 修自行车.
        searchWithoutThenWith(search, search.saveButton, () -> search.keywordEdit.setText("买"));
        String content = sent("content").get(0);
        assertTrue(content, content.contains("买牛奶") && content.contains("买面包") && !content.contains("修自行车"));
    }

    @Test
    public void movieSearchSendsTheMatchingMovies() throws Exception {
        CloudLoginActivityTest.signIn(server).binding.switchCloudMovie.setChecked(true);
        Context context = RuntimeEnvironment.getApplication();
        for (String[] movie : new String[][]{{"星际穿越", "2", "m1"}, {"霸王别姬", "2", "m2"}, {"沙丘", "0", "m3"}}) {
            // Two movies carry status "2" and one carries "0"; the search below must send the
            // first two only.
            MovieBean bean = new MovieBean(movie[2], movie[0], "", "", "", "2014-11-12", movie[1], movie[0], "", AppUtils.todayDate(), AppUtils.todayDate(), "", "", "电影", "", "");
            app.net.AppUtils.createMovieDataSource(context).insertMovie(bean, new app.cloud.MovieResultCallback() {
                @Override public void onSuccess(Object result) { }
                @Override public void onError3(String message) { }
            });
        }
        Await.until(() -> server.rows("movie_v2").size() == 3);

        FamilyMovieSearchActivity search = (FamilyMovieSearchActivity) Start.open(FamilyMovieSearchActivity.class.getName());
        // The status is picked on the screen with no other condition, and the save tap is expected
        // to go through on its own.
        search.selectStatus(3);
        search.saveButton.performClick();
        Await.until(() -> search.isFinishing());
        String content = sent("content").get(0);
        assertTrue(content, content.contains("星际穿越") && content.contains("霸王别姬") && !content.contains("沙丘"));
    }

    @Test
    public void todoDayInviteAcceptedAddsTheDayTodoAndRefusesAnEndBeforeItsStart() throws Exception {
        String today = AppUtils.todayDate();
        for (String name : new String[]{"陪妈妈体检", "取快递"}) {
            Intent accept = new Intent(RuntimeEnvironment.getApplication(), FamilyTodoDayInviteActivity.class)
                    .putExtra("mode", 1).putExtra("date", today).putExtra("name", name)
                    .putExtra("startTime", "09:00").putExtra("endTime", "10:30").putExtra("priority", "1").putExtra("position", 0).putExtra("type", 3);
            FamilyTodoDayInviteActivity invite = (FamilyTodoDayInviteActivity) Start.open(accept);
            invite.saveButton.performClick();
            Await.until(() -> invite.isFinishing());
            // Moves past the throttle before the next invite's save tap.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        assertTrue(names("SELECT name FROM todo_day").containsAll(List.of("陪妈妈体检", "取快递")));

        FamilyTodoDayInviteActivity late = (FamilyTodoDayInviteActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), FamilyTodoDayInviteActivity.class)
                .putExtra("mode", 1).putExtra("date", today).putExtra("name", "开会").putExtra("startTime", "11:00").putExtra("endTime", "10:00"));
        late.saveButton.performClick();
        assertEquals("结束时间应晚于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(2, names("SELECT name FROM todo_day").size());
    }

    /**
     * Fills the contact form and saves it, then advances the clock so the next call's save tap
     * counts.
     */
    private ContactAddActivity addContact(String name, String relationship, String cloudId) throws Exception {
        ContactAddActivity add = (ContactAddActivity) Start.open(ContactAddActivity.class.getName());
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_relationship)).setText(relationship);
        ((EditText) add.findViewById(R.id.et_cloud_id)).setText(cloudId);
        add.findViewById(R.id.iv_save).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        return add;
    }

    @Test
    public void familyHubListsTheFamilysContactsAndGoesBackHomeFromASection() throws Exception {
        // The cloud contact switch is on, so each saved contact reaches the server's contact
        // table.
        CloudLoginActivityTest.signIn(server).binding.switchCloudContact.setChecked(true);
        addContact("妈妈", "母亲", "");
        addContact("爸爸", "父亲", "");
        Await.until(() -> server.rows("contact").size() == 2);

        FamilyActivity family = (FamilyActivity) Start.open(FamilyActivity.class.getName());
        // The home page loads its seven sections from the cloud first.
        Await.until(() -> family.homeFragment.cachedDates != null);
        family.switchTo("contact");
        shadowOf(Looper.getMainLooper()).idle();
        FamilyContactFragment contacts = (FamilyContactFragment) family.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // The wait asks for four rows though only two are contacts. The adapter mixes other row
        // types with ContactItem2, and the loop below skips them.
        Await.until(() -> contacts.contactAdapter.getData().size() >= 4);
        List<String> names = new ArrayList<>();
        for (Object row : contacts.contactAdapter.getData()) if (row instanceof ContactItem2) names.add(((ContactItem2) row).contact.getName());
        // 爸爸 comes before 妈妈, the reverse of the order they were added.
        assertEquals(List.of("爸爸", "妈妈"), names);

        // Keeps the current reference so that a reload shows up as a change of identity.
        Object loaded = family.homeFragment.cachedEvents;
        family.onBackPressed();
        // Back on the home page, which loads again (it had no events to keep).
        Await.until(() -> family.homeFragment.cachedEvents != loaded);
        assertTrue(family.getSupportFragmentManager().findFragmentById(R.id.fl_center) instanceof FamilyHomeFragment);
        // Back from a section returns to the home page instead of closing the activity.
        assertTrue(!family.isFinishing());
    }

    @Test
    public void memberPageShowsTheContactOfItsCloudIdAndClosesWithoutOne() throws Exception {
        CloudLoginActivityTest.signIn(server);
        Context context = RuntimeEnvironment.getApplication();
        addContact("妈妈", "母亲", "mom-cloud");
        addContact("爸爸", "父亲", "dad-cloud");
        for (String[] member : new String[][]{{"mom-cloud", "妈妈", "母亲"}, {"dad-cloud", "爸爸", "父亲"}}) {
            // Each member page gets the owner's cloud id plus the contact found locally by that id
            // as a fallback.
            Intent open = new Intent(context, FamilyContactDetailActivity.class).putExtra("owner_user_id", member[0])
                    .putExtra("fallback_contact", AppDataUtils.findContactByCloudId(context, member[0]));
            FamilyContactDetailActivity page = (FamilyContactDetailActivity) Start.open(open);
            Await.until(() -> page.contact != null);
            assertEquals(member[1], ((TextView) page.binding.tvName).getText().toString());
            assertEquals(member[2], ((TextView) page.binding.tvRelationship).getText().toString());
            // Each member page shows four tabs.
            assertEquals(4, ((TabLayout) page.binding.tabLayout).getTabCount());
        }
        // With no extras, the page must close as it opens.
        FamilyContactDetailActivity nobody = (FamilyContactDetailActivity) Start.open(new Intent(context, FamilyContactDetailActivity.class));
        assertTrue(nobody.isFinishing());
    }

    /**
     * Returns the first column of every row the query yields, in the query's order.
     */
    private static List<String> names(String sql) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        return names;
    }

    @Test
    public void scheduleLeavesTheFreeTimeBetweenTheBusyHoursOfADay() throws Exception {
        CloudLoginActivityTest.signIn(server);
        com.quasavik.mylibrary.bean.CalendarWeekBean task = new com.quasavik.mylibrary.bean.CalendarWeekBean();
        task.setName("swim");
        task.setRole("me");
        task.setDate(com.quasavik.mylibrary.utils.ScheduleUtils.getWeekStartDate(AppUtils.todayDate()));
        task.setHour("1");
        task.setDescription("");
        // Two one-hour positions on day index 2, given out of order at 14 and 9. Day 2's free time
        // then splits into three ranges, and the middle one runs from 10 to 14, between the two
        // busy hours.
        task.setPositions(new ArrayList<>(List.of(new com.quasavik.mylibrary.bean.CalendarWeekBean.PositionBean(2, 14, 1),
                new com.quasavik.mylibrary.bean.CalendarWeekBean.PositionBean(2, 9, 1))));
        // Any insert error fails the test through the callback.
        app.localdata.LocalDataUtils.createRemoteClient(RuntimeEnvironment.getApplication(), false).insertWeek(task, new app.data2.WeekResultCallback() {
            @Override public void onError3(String errorMessage) { throw new AssertionError(errorMessage); }
            @Override public void onSuccess(Object result) { }
        });

        FamilyActivity family = (FamilyActivity) Start.open(FamilyActivity.class.getName());
        family.switchTo("schedule");
        shadowOf(Looper.getMainLooper()).idle();
        app.family.FamilyScheduleFragment2 schedule = (app.family.FamilyScheduleFragment2) family.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // Waits for the family members to load and for free slots to exist for all seven days.
        Await.until(() -> !schedule.familyUsers.isEmpty() && schedule.dailyFreeSlots.size() == 7);
        List<com.quasavik.mylibrary.utils.TimeRange> free = schedule.dailyFreeSlots.get(2);
        assertEquals(3, free.size());
        assertEquals(10.0, free.get(1).start, 0);
        assertEquals(14.0, free.get(1).end, 0);
    }

    @Test
    public void eachFamilyTabOpensItsPage() throws Exception {
        FamilyActivity family = (FamilyActivity) Start.open(FamilyActivity.class.getName());
        // Each tab must show a page that has a SmartRefreshLayout at refresh_layout.
        for (String tab : List.of("todo_day", "todo", "countdown_day", "water", "supplement")) {
            family.switchTo(tab);
            shadowOf(Looper.getMainLooper()).idle();
            View page = family.getSupportFragmentManager().findFragmentById(R.id.fl_center).getView();
            assertTrue(tab, page.findViewById(R.id.refresh_layout) instanceof com.scwang.smart.refresh.layout.SmartRefreshLayout);
        }
    }

    /** The water tab's view is rebuilt while the page stays: a drink saved afterwards shows on the next refresh event. */
    @Test
    public void waterTabStillHearsRefreshAfterItsViewIsRebuilt() throws Exception {
        FamilyActivity family = (FamilyActivity) Start.open(FamilyActivity.class.getName());
        family.switchTo("water");
        shadowOf(Looper.getMainLooper()).idle();
        app.family.FamilyWaterFragment water = (app.family.FamilyWaterFragment) family.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // Detaching and then attaching rebuilds the fragment's view while the same fragment object
        // stays in place.
        family.getSupportFragmentManager().beginTransaction().detach(water).commitNow();
        family.getSupportFragmentManager().beginTransaction().attach(water).commitNow();
        // The empty section showing confirms that the rebuilt view has loaded, before any drink
        // exists.
        Await.until(() -> water.emptySection.getVisibility() == View.VISIBLE);
        // Saved after the rebuild, so only a refresh can bring it into the list.
        app.localdata.LocalDataUtils.saveWaterRecord(family, new com.quasavik.mylibrary.bean.WaterBean("1", "cup", 250, AppUtils.todayDate() + " 08:00:00", 0), new com.quasavik.mylibrary.data.QueryListener() {
            @Override public void onSuccess(Object tag) { }
            @Override public void onError(String errorText) { throw new AssertionError(errorText); }
        });
        // Posting RefreshCommand on the default EventBus is the refresh the rebuilt tab must still
        // receive.
        org.greenrobot.eventbus.EventBus.getDefault().post(new model.RefreshCommand());
        Await.until(() -> water.adapter.getData().size() == 2);
    }
}
