/*
 * Drives the blogger screens and fragments under Robolectric, seeding rows straight into the app's
 * SQLite tables through AppDatabaseHelper and reading them back the same way. Work that finishes
 * off the main thread is waited for with Await.until, while taps go through tap(), which clicks,
 * moves the click clock and idles the main looper. Which page a tap opened is checked through the
 * fragment in the manager's fl_center container or through the shadow's next started intent. The
 * cloud test signs in against a local CloudServer, seeds it through the repository's API, and
 * guards the main thread with a scheduled interrupt; the server is stopped in finally.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.BloggerItem;
import com.quasavik.mylibrary.bean.SelectableText2;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.BloggerListState;
import com.quasavik.mylibrary.data.BloggerSelection;
import com.quasavik.mylibrary.pop.BloggerDetailBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.data3.AppDatabaseQueries;
import app.sync.CloudRepository;
import blogger.BloggerCategoryVisitFragment;
import blogger.BloggerDetailFragment;
import cloud.melsatia.CloudCallbackResult;
import standin.CloudServer;
import blogger.BloggerListFragment;
import blogger.stats.BloggerStatusFragment;

/** Bloggers: the dedup screen finds a month's repeated same-day visits and keeps one of each; the archive screen archives the chosen bloggers of its kind; the manager adds from its home and edits the blogger it shows, and an edit keeps an archived blogger archived; its list shows every blogger with their categories as filters; the detail page's view-all opens the blogger's notes and its category that category's list; the detail popup counts the blogger's personal notes; the status page counts every never-visited blogger and its eighth avatar opens their archive; with the bloggers in the cloud, a category's visit list, the detail page and the detail popup show the visits and ranks without holding the main thread. */
@RunWith(AppTestRunner.class)
public class BloggerScreensTest {

    /**
     * The Robolectric application, used to build intents and to open the database helpers.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Clicks the view, moves the clock one second past the throttle window, and idles the main
     * looper so the tap's posted work runs before the caller asserts.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a blogger's visit times from blogger_visit_log, oldest first, so tests can compare
     * exact lists. Each call opens and closes its own helper.
     */
    private List<String> visitsOf(String bloggerId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT visit_time FROM blogger_visit_log WHERE blogger_id = ? ORDER BY visit_time", new String[] {bloggerId});
        List<String> times = new ArrayList<>();
        while (rows.moveToNext()) times.add(rows.getString(0));
        rows.close();
        helper.close();
        return times;
    }

    @Test
    public void bloggerDedupKeepsTheChosenOneOfEachDaysRepeatedVisitsAndClosesWithoutAMonth() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // A blogger updating weekly, whose repeats count, and a monthly one, whose repeats do not.
        helper.getWritableDatabase().execSQL("INSERT INTO blogger_manager (id, name, update_frequency) VALUES ('b1', 'Ann', '7'), ('b2', 'Ben', '60')");
        // Ann has three visits on 5 March and one on 6 March; Ben has two on 5 March.
        for (String visit : new String[] {"b1,2026-03-05 09:00:00", "b1,2026-03-05 12:00:00", "b1,2026-03-05 18:00:00", "b1,2026-03-06 10:00:00", "b2,2026-03-05 09:00:00", "b2,2026-03-05 10:00:00"}) {
            // Each entry splits at the comma into the blogger id and the visit time, bound as the
            // two parameters.
            helper.getWritableDatabase().execSQL("INSERT INTO blogger_visit_log (blogger_id, visit_time) VALUES (?, ?)", visit.split(","));
        }
        helper.close();
        // As the blogger overview opens it for its month.
        BloggerDedupActivity activity = (BloggerDedupActivity) Start.open(new Intent(context, BloggerDedupActivity.class).putExtra("year", 2026).putExtra("month", 3));
        // A single group: Ben's two same-day visits do not form one.
        assertEquals(1, activity.groups.size());
        BloggerListState ann = (BloggerListState) activity.groups.get(0);
        assertEquals("Ann 4 2", ann.blogger.getName() + " " + ann.page + " " + ann.pageSize);

        // Keep-latest chooses the 18:00 visit of Ann's three on 5 March.
        tap(activity, R.id.tv_keep_latest);
        tap(activity, R.id.tv_confirm_dedup);
        // Confirm is tapped twice before the toast reports the deletion.
        tap(activity, R.id.tv_confirm_dedup);
        assertEquals("已去重，删除2条记录", ShadowToast.getTextOfLatestToast());
        // The 09:00 and 12:00 visits are gone, and 6 March is untouched: four rows less two leaves
        // two.
        assertEquals(Arrays.asList("2026-03-05 18:00:00", "2026-03-06 10:00:00"), visitsOf("b1"));
        // Ben keeps both of his visits.
        assertEquals(2, visitsOf("b2").size());

        // Opened without year and month extras, the screen finishes.
        assertTrue(Start.open(BloggerDedupActivity.class.getName()).isFinishing());
    }

    @Test
    public void bloggerArchiveListsTheNeverVisitedBloggersAndArchivesTheSelectedButWantsASelection() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Ann's last visit is empty text, Ben's is NULL and Cid's is set, so the list must treat
        // both empty and NULL as never visited.
        helper.getWritableDatabase().execSQL("INSERT INTO blogger_manager (id, name, create_time, last_visit_time) VALUES ('b1', 'Ann', '2026-01-01 10:00:00', ''), ('b2', 'Ben', '2026-02-01 10:00:00', NULL), ('b3', 'Cid', '2026-01-01 10:00:00', '2026-03-01 10:00:00')");
        helper.close();
        // As the blogger stats open it for the never-visited ones.
        BloggerArchiveActivity activity = (BloggerArchiveActivity) Start.open(new Intent(context, BloggerArchiveActivity.class).putExtra("type", 2));
        List<String> names = new ArrayList<>();
        for (Object item : activity.items) names.add(((BloggerSelection) item).blogger.getName());
        // Ben comes before Ann, the later create_time first, and the visited Cid is absent.
        assertEquals(Arrays.asList("Ben", "Ann"), names);

        // All start selected: the first select-all tap clears them.
        tap(activity, R.id.tv_confirm_archive);
        tap(activity, R.id.tv_select_all);
        tap(activity, R.id.tv_confirm_archive);
        // With nothing selected, archiving is refused with a toast.
        assertEquals("请选择要归档的博主", ShadowToast.getTextOfLatestToast());
        // A second select-all tap selects both bloggers again.
        tap(activity, R.id.tv_select_all);
        tap(activity, R.id.tv_confirm_archive);
        assertEquals("已归档 2 位博主", ShadowToast.getTextOfLatestToast());
        // The archive write finishes off the main thread, so the ids are polled until only b1 and
        // b2 are archived and Cid is not.
        Await.until(() -> archived().equals(Arrays.asList("b1", "b2")));
    }

    /**
     * Returns the ids of archived bloggers sorted by id. It reads through a fresh helper on every
     * call so that polling sees new writes.
     */
    private List<String> archived() {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT id FROM blogger_manager WHERE is_archived = 1 ORDER BY id", null);
        List<String> ids = new ArrayList<>();
        while (rows.moveToNext()) ids.add(rows.getString(0));
        rows.close();
        helper.close();
        return ids;
    }

    @Test
    public void bloggerManagerAddsFromItsHomeAndEditsTheBloggerItWasOpenedFor() throws Exception {
        BloggerManagerActivity home = (BloggerManagerActivity) Start.open(BloggerManagerActivity.class.getName());
        // Opened with no extras, the manager starts at its home with an empty navigation stack.
        assertTrue(home.navStack.isEmpty());
        tap(home, R.id.iv_add);
        // Add from the home starts the add screen without a bean, so it creates a blogger rather
        // than editing one.
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(BloggerManagerAddActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(!add.hasExtra("bean"));

        // As a blogger's row elsewhere opens it.
        BloggerBean ann = new BloggerBean("b1", "Ann", "", "Tech", "", "Web", "https://example.org/ann", "7", "2026-01-01 10:00:00", "", "");
        // The blogger_detail extra opens straight on the detail page, pushing one entry on the
        // stack.
        BloggerManagerActivity detail = (BloggerManagerActivity) Start.open(new Intent(context, BloggerManagerActivity.class).putExtra("blogger_detail", ann));
        assertEquals(1, detail.navStack.size());
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fl_center) instanceof BloggerDetailFragment);
        // On the detail page the same add icon starts the edit of the blogger shown, passed as the
        // bean extra.
        tap(detail, R.id.iv_add);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals("Ann", ((BloggerBean) edit.getSerializableExtra("bean")).getName());
    }

    @Test
    public void bloggerDetailViewAllOpensTheBloggersNotesAndItsCategoryTheirList() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // One card note more than the 20 the page shows.
        for (int i = 0; i < 21; i++) {
            // Ids c0 to c20 are bound as the single parameter, and every note is by Ann.
            helper.getWritableDatabase().execSQL("INSERT INTO card_note (id, content, author, update_time) VALUES (?, 'note', 'Ann', '2026-01-01 10:00:00')", new Object[] {"c" + i});
        }
        helper.close();
        BloggerBean ann = new BloggerBean("b1", "Ann", "", "Tech", "", "", "", "7", "2026-01-01 10:00:00", "", "");
        BloggerManagerActivity detail = (BloggerManagerActivity) Start.open(new Intent(context, BloggerManagerActivity.class).putExtra("blogger_detail", ann));
        BloggerDetailFragment page = (BloggerDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // The notes load off the main thread, so the view-all link is waited for before it is
        // tapped.
        Await.until(() -> page.viewAllView.getVisibility() == View.VISIBLE);
        tap(detail, R.id.tv_view_all);
        Intent notes = shadowOf(detail).getNextStartedActivity();
        assertEquals(CardNoteActivity.class.getName(), notes.getComponent().getClassName());
        // The notes screen is told whose notes to show through the author extra.
        assertEquals("Ann", notes.getStringExtra("author"));

        // The category tap replaces fl_center with the list fragment, handing it the category as
        // an argument.
        tap(detail, R.id.tv_category);
        BloggerListFragment list = (BloggerListFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        assertEquals("Tech", list.getArguments().getString("category"));
    }

    @Test
    public void bloggerStatusCountsEveryNeverVisitedBloggerAndItsEighthAvatarOpensTheirArchive() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Nine bloggers with no last visit, all never visited.
        for (int i = 1; i <= 9; i++) {
            helper.getWritableDatabase().execSQL("INSERT INTO blogger_manager (id, name, create_time) VALUES (?, ?, '2026-01-01 10:00:00')", new Object[] {"b" + i, "Blogger " + i});
        }
        helper.close();
        // As the month review's blogger pages are handed the picked month.
        ReviewActivity review = (ReviewActivity) Start.open(ReviewActivity.class.getName());
        BloggerStatusFragment status = new BloggerStatusFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the calls below.
        review.getSupportFragmentManager().beginTransaction().add(android.R.id.content, status).commitNow();
        // Filters the page to March 2026, as the month review would.
        status.filterByDate(2026, 3);
        // The title counts all nine never-visited bloggers.
        assertEquals("从未访问 (9)", ((TextView) status.getView().findViewById(R.id.tv_never_visit_title)).getText().toString());
        ViewGroup avatars = status.getView().findViewById(R.id.ll_never_visit_avatars);
        // Only eight avatars are shown for the nine bloggers.
        assertEquals(8, avatars.getChildCount());
        // Index 7 is the eighth avatar.
        avatars.getChildAt(7).performClick();
        Intent archive = shadowOf(review).getNextStartedActivity();
        assertEquals(BloggerArchiveActivity.class.getName(), archive.getComponent().getClassName());
        // It opens the archive with type 2, the never-visited kind.
        assertEquals(2, archive.getIntExtra("type", -1));
    }

    @Test
    public void bloggerEditOfAnArchivedBloggerKeepsItArchived() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // An archived blogger, is_archived set to 1.
        helper.getWritableDatabase().execSQL("INSERT INTO blogger_manager (id, name, category, is_archived) VALUES ('b1', 'Ann', 'Tech', 1)");
        helper.close();
        // As the manager reloads the blogger it shows and hands it to the edit page.
        Activity edit = Start.open(new Intent(context, BloggerManagerAddActivity.class).putExtra("bean", BloggerDataStore.getBlogger(context, "b1")));
        ((TextView) edit.findViewById(R.id.et_name)).setText("Anna");
        // Saves the renamed blogger.
        tap(edit, R.id.iv_save);
        // The save completes off the main thread, so the test waits until the new name is stored.
        Await.until(() -> "Anna".equals(BloggerDataStore.getBlogger(context, "b1").getName()));
        // b1 is still archived after the edit.
        assertEquals(Arrays.asList("b1"), archived());
    }

    @Test
    public void bloggerListShowsEveryBloggerNotOnlyTheSpecialFollowsAndTheirCategoriesAsFilters() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Ann is a special follow and Ben is not; the list must show both.
        helper.getWritableDatabase().execSQL("INSERT INTO blogger_manager (id, name, category, is_special_follow) VALUES ('b1', 'Ann', 'Tech', 1), ('b2', 'Ben', 'Food', 0)");
        helper.close();
        // The home's show-all link opens the list.
        BloggerManagerActivity home = (BloggerManagerActivity) Start.open(BloggerManagerActivity.class.getName());
        tap(home, R.id.tv_show_all);
        BloggerListFragment list = (BloggerListFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        List<String> names = new ArrayList<>();
        for (Object blogger : list.bloggers) names.add(((BloggerBean) blogger).getName());
        // Sorted, because only membership is checked, not the list's order.
        names.sort(null);
        assertEquals(Arrays.asList("Ann", "Ben"), names);
        List<String> categories = new ArrayList<>();
        for (Object chip : list.categoryAdapter.getData()) categories.add(((SelectableText2) chip).text);
        // The all chip comes first, then Food before Tech, although Tech was inserted first.
        assertEquals(Arrays.asList("全部", "Food", "Tech"), categories);
    }

    @Test
    public void bloggerDetailPopupCountsThePersonalNotesTitledWithTheBloggersNameAndAddsNoCategory() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Two personal notes titled Ann and one titled Ben.
        helper.getWritableDatabase().execSQL("INSERT INTO personal_note (title, content) VALUES ('Ann', 'a'), ('Ann', 'b'), ('Ben', 'c')");
        helper.close();
        BloggerManagerActivity home = (BloggerManagerActivity) Start.open(BloggerManagerActivity.class.getName());
        // As a blogger's row in the stats opens it.
        BasePopupView pop = new BloggerDetailBottomPop(home, new BloggerBean("b1", "Ann", "", "Tech", "", "Web", "", "7", "2026-01-01 10:00:00", "", ""));
        // The pop is built directly rather than through XPopup.Builder, so it is given a fresh
        // builder's popupInfo before show.
        pop.popupInfo = new XPopup.Builder().popupInfo;
        pop.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the two notes titled Ann are counted.
        assertEquals("2 条", ((TextView) pop.findViewById(R.id.tv_personal_note_count)).getText().toString());
        // Showing the popup must not have created a personal-note category named after the
        // blogger.
        Cursor categories = new AppDatabaseHelper(context).getReadableDatabase().rawQuery("SELECT id FROM personal_note_category WHERE name = 'Ann'", null);
        assertEquals(0, categories.getCount());
        categories.close();
    }

    @Test
    public void cloudBloggerVisitsAndRanksShowWithoutHoldingTheMainThread() throws Exception {
        CloudServer server = new CloudServer();
        try {
            // Signs in against this server and switches the blogger data to the cloud.
            CloudLoginActivityTest.signIn(server).binding.switchCloudBlogger.setChecked(true);
            // Two Tech bloggers in the cloud: Ben visited twice, Ann once.
            CloudRepository cloud = (CloudRepository) AppDatabaseQueries.createImageLoader(context, false);
            for (String[] b : new String[][] {{"b1", "Ann"}, {"b2", "Ben"}}) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", cloud.getUserId());
                row.addProperty("blogger_id", b[0]);
                row.addProperty("name", b[1]);
                row.addProperty("category", "Tech");
                // execute sends each create on this thread and waits for its answer.
                cloud.getApi().createBlogger(cloud.getApiKey(), cloud.getAuthHeader(), row).execute();
            }
            CloudCallbackResult done = new CloudCallbackResult() {
                @Override public void onSuccess(Object result) { }
                @Override public void onError(String message) { throw new AssertionError(message); }
            };
            // Ben (b2) is visited twice and Ann (b1) once; addVisit answers through done.
            for (String id : new String[] {"b2", "b2", "b1"}) cloud.addVisit(done, id);
            // Waits until the server holds all three visit rows.
            Await.until(() -> server.rows("blogger_visit_log").size() == 3);

            // The cloud's answers come on the main thread: a wait there that never ends is cut after five seconds.
            Thread main = Thread.currentThread();
            // If the screens below still hold the main thread after five seconds, this interrupts
            // it; the flag is checked once they settle.
            ScheduledFuture<?> cut = Executors.newSingleThreadScheduledExecutor().schedule(main::interrupt, 5, TimeUnit.SECONDS);
            // As a blogger's row opens the manager on its detail page, and the stats its detail popup.
            BloggerBean ann = new BloggerBean("b1", "Ann", "", "Tech", "", "", "", "7", "2026-01-01 10:00:00", "", "");
            Intent showAnn = new Intent(context, BloggerManagerActivity.class).putExtra("blogger_detail", ann);
            BloggerManagerActivity detail = (BloggerManagerActivity) Start.open(showAnn);
            BasePopupView pop = new BloggerDetailBottomPop(detail, ann);
            pop.popupInfo = new XPopup.Builder().popupInfo;
            // The pop is built directly, so it gets a fresh builder's popupInfo, as in the
            // personal-note test.
            pop.show();
            // As a category's long press puts its visit list in the manager's centre.
            BloggerCategoryVisitFragment visits = new BloggerCategoryVisitFragment();
            Bundle args = new Bundle();
            args.putString("category", "Tech");
            visits.setArguments(args);
            ((BloggerManagerActivity) Start.open(showAnn)).getSupportFragmentManager().beginTransaction().replace(R.id.fl_center, visits).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // Cancelled without interrupting. Thread.interrupted reads and clears the flag, so a
            // set flag means the wait was cut.
            cut.cancel(false);
            assertFalse(Thread.interrupted());

            BloggerDetailFragment page = (BloggerDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fl_center);
            // Ben has more visits than Ann in Tech, so Ann ranks second.
            Await.until(() -> "同类别排名: 第2名".equals(page.visitRankView.getText().toString()));
            // Ann's single visit.
            assertEquals("近日访问 1 次", page.visitCountView.getText().toString());
            TextView popRank = (TextView) pop.findViewById(R.id.tv_visit_rank);
            // The popup loads its rank the same way as the page, so it is waited for too.
            Await.until(() -> "同类别排名: 第2名".equals(popRank.getText().toString()));
            assertEquals("近日访问 1 次", ((TextView) pop.findViewById(R.id.tv_visit_count)).getText().toString());
            Await.until(() -> visits.categoryAdapter.getData().size() == 2);
            // Ben, with two visits, heads the category's visit list.
            assertEquals("Ben", ((BloggerItem) visits.categoryAdapter.getData().get(0)).blogger.getName());
        } finally {
            // Stops the server even when an assert has failed.
            server.stop();
        }
    }
}
