package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.MovieBean;
import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.media3.session.ActivityActionHandler;
import app.auth.TokenResponse;
import app.cloud.MovieResultCallback;
import app.sync.CloudRepository;
import standin.CloudServer;

/** The category editor adds typed blogger tags to its list and storage, once per name; a cloud movie category deleted leaves the others, and its movies without it; a cloud blogger category deleted leaves the other, and one renamed takes its new name. */
@RunWith(AppTestRunner.class)
public class CategoryEditActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> titles(CategoryEditActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Object item : activity.adapter.getData()) titles.add(((SelectionState) item).title);
        return titles;
    }

    @Test
    public void categoryEditAddsTwoTagsAndRefusesOneAlreadyThere() throws Exception {
        // As CategoryEditActivity.launch opens it for the blogger tags.
        Intent intent = new Intent(context, CategoryEditActivity.class).putExtra("type", "blogger_tag").putExtra("extra", "").putExtra("extra2", "");
        CategoryEditActivity activity = (CategoryEditActivity) Start.open(intent);
        // What the add pop's OK hands its text to.
        ActivityActionHandler add = new ActivityActionHandler(activity, null, 17);
        assertTrue(add.validate("Travel"));
        assertTrue(add.validate(" Food "));
        assertEquals(Arrays.asList("Travel", "Food"), titles(activity));

        assertTrue(!add.validate("Travel"));
        assertEquals("该Tag已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Travel", "Food"), titles((CategoryEditActivity) Start.open(intent)));
    }

    @Test
    public void aCloudMovieCategoryDeletedLeavesTheOtherAndItsMoviesWithoutIt() throws Exception {
        CloudServer server = new CloudServer();
        try {
            CloudLoginActivityTest.signIn(server).binding.switchCloudMovie.setChecked(true);
            // As MovieListFragment opens it for the movie categories, and its add pop hands on the typed names.
            Intent intent = new Intent(context, CategoryEditActivity.class).putExtra("type", "movie").putExtra("extra", "").putExtra("extra2", "");
            CategoryEditActivity activity = (CategoryEditActivity) Start.open(intent);
            for (String name : new String[]{"科幻", "剧情"}) {
                new ActivityActionHandler(activity, new GetTextPop(activity, activity.getTitleLabel()), 17).validate(name);
                Await.until(() -> titles(activity).contains(name));
            }
            MovieBean movie = new MovieBean("m1", "星际穿越", "", "", "", "2014-11-12", "2", "星际穿越", "", "", "", "", "科幻,剧情", "电影", "", "");
            app.net.AppUtils.createMovieDataSource(context).insertMovie(movie, new MovieResultCallback() {
                @Override public void onSuccess(Object result) { }
                @Override public void onError3(String message) { }
            });
            Await.until(() -> server.rows("movie_v2").size() == 1);

            // What the delete pop's OK runs for the first row.
            new CategoryDeleteListener(activity, 0, "科幻").execute();
            Await.until(() -> server.rows("movie_category").size() == 1 && !server.rows("movie_v2").get(0).get("attr").getAsString().contains("科幻"));
            assertEquals("剧情", server.rows("movie_category").get(0).get("name").getAsString());
            assertEquals("剧情", server.rows("movie_v2").get(0).get("attr").getAsString());
            assertEquals(Arrays.asList("剧情"), titles(activity));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCloudTagTokenRefreshWithoutAUserKeepsTheAccountAndItsUserId() {
        AppPreferences.saveCloudSession(context, new UserSession("http://127.0.0.1:1/", "anon-key", "me@example.org", "old", "r1", 0, "u1"));
        CloudRepository repository = new CloudRepository(context, 20);
        // The refresh that runWithTagToken asks for, answered with new tokens and no user.
        TokenResponse reply = new Gson().fromJson("{\"access_token\":\"a2\",\"expires_in\":3600,\"refresh_token\":\"r2\"}", TokenResponse.class);
        new app.tagsync.CloudSyncCallback(repository, AppPreferences.getCloudSupabaseConfig(context), new app.cloud.MultiCallback(repository, 9, (Runnable) () -> { }, null)).onSuccess2(reply);
        UserSession saved = AppPreferences.getCloudSupabaseConfig(context);
        assertEquals("a2", saved.accessToken);
        assertEquals("me@example.org", saved.account);
        assertEquals("u1", saved.userId);
    }

    @Test
    public void aCloudBloggerCategoryDeletedLeavesTheOther() throws Exception {
        CloudServer server = new CloudServer();
        try {
            // Two categories kept on the device, then the blogger data kept in the cloud.
            Intent intent = new Intent(context, CategoryEditActivity.class).putExtra("type", "blogger_category").putExtra("extra", "").putExtra("extra2", "");
            CategoryEditActivity activity = (CategoryEditActivity) Start.open(intent);
            ActivityActionHandler add = new ActivityActionHandler(activity, null, 17);
            assertTrue(add.validate("Tech"));
            assertTrue(add.validate("Food"));
            CloudLoginActivityTest.signIn(server).binding.switchCloudBlogger.setChecked(true);

            // The delete pop's OK runs on the main thread, which the cloud's answers also need:
            // a wait there that never ends is cut after five seconds.
            Thread main = Thread.currentThread();
            java.util.concurrent.ScheduledFuture<?> cut = java.util.concurrent.Executors.newSingleThreadScheduledExecutor().schedule(main::interrupt, 5, java.util.concurrent.TimeUnit.SECONDS);
            new CategoryDeleteListener(activity, 0, "Tech").execute();
            cut.cancel(false);
            assertFalse(Thread.interrupted());
            Await.until(() -> titles(activity).equals(Arrays.asList("Food")));
            Await.until(() -> server.rows("blogger_tag").size() == 1);
            assertEquals("Food", server.rows("blogger_tag").get(0).get("name").getAsString());

            // The rename pop's OK, on the main thread too.
            cut = java.util.concurrent.Executors.newSingleThreadScheduledExecutor().schedule(main::interrupt, 5, java.util.concurrent.TimeUnit.SECONDS);
            GetTextPop pop = new GetTextPop(activity, activity.getTitleLabel(), "Food");
            new app.callbacks.ItemActionHandler(activity, "Food", pop, 0, 3).validate("Cook");
            cut.cancel(false);
            assertFalse(Thread.interrupted());
            Await.until(() -> titles(activity).equals(Arrays.asList("Cook")));
            // saveItems then writes the list anew, so the row may be gone for a moment.
            Await.until(() -> server.rows("blogger_tag").stream().map(row -> row.get("name").getAsString()).toList().equals(Arrays.asList("Cook")));
        } finally {
            server.stop();
        }
    }
}
