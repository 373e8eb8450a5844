/*
 * Exercises the film screens through their activities. fill types a name and an episode progress
 * into the add form and presses save. Whether the form finished shows if the film was accepted,
 * and saved films are then read back through the movie data source. The home screen and the grid
 * mode fill their lists after they open, so those tests poll with Await before checking.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.MovieBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.cloud.MovieResultCallback;

/** The film screens: a watched film is saved with its episode progress (a progress not in the "3/24" form is refused) and the saved films are listed. */
@RunWith(AppTestRunner.class)
public class MovieScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the form, so callers can check isFinishing and the toast.
     */
    private static Activity fill(String name, String episodes) throws Exception {
        Activity activity = Start.open(MovieAddActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_episode)).setText(episodes);
        activity.findViewById(R.id.iv_save).performClick();
        return activity;
    }

    @Test
    public void addSavesFilmsWithTheirProgressAndRefusesABadOne() throws Exception {
        // "3/" has no total, so it is refused with the format toast and the form stays open.
        Activity bad = fill("Dark", "3/");
        assertEquals("集数格式错误，例如 3/24", ShadowToast.getTextOfLatestToast());
        assertFalse(bad.isFinishing());

        // Spaces around the numbers are accepted; the film is stored as "3/24".
        assertTrue(fill("Dark", " 3 / 24 ").isFinishing());
        // An empty progress is accepted.
        assertTrue(fill("Heat", "").isFinishing());

        List<MovieBean> movies = new ArrayList<>();
        // Empty filters return every film. The list is read right after this call, so the check
        // expects the results delivered before the call returns.
        app.net.AppUtils.createImageLoader(context, false).queryMoviesFiltered("", "", "", new MovieResultCallback() {
            @Override public void onSuccess(Object result) { movies.addAll((List<MovieBean>) result); }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        });
        // Two films: the refused "Dark" was not stored.
        assertEquals(2, movies.size());
        for (MovieBean movie : movies) {
            if (movie.getTitle().equals("Dark")) assertEquals("3/24", movie.getProgress());
            else assertTrue(android.text.TextUtils.isEmpty(movie.getProgress()));
        }
    }

    @Test
    public void homeListsTheSavedFilms() throws Exception {
        MovieResultCallback ignore = new MovieResultCallback() {
            @Override public void onSuccess(Object result) { }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        };
        for (String title : List.of("Dark", "Heat")) {
            MovieBean movie = new MovieBean();
            // Each film gets id "custom_<title>" and status "0".
            movie.setId("custom_" + title);
            movie.setTitle(title);
            movie.setStatus("0");
            movie.setCreateTime(com.quasavik.mylibrary.utils.AppUtils.now());
            app.net.AppUtils.createImageLoader(context, false).insertMovie(movie, ignore);
        }

        MovieActivity activity = (MovieActivity) Start.open(MovieActivity.class.getName());
        // The list fills after the screen opens, so the test waits for both films.
        com.quasavik.mylibrary.Await.until(() -> activity.listFragment.filterAdapter.getData().size() == 2);

        assertEquals(2, activity.listFragment.filterAdapter.getData().size());
    }

    @Test
    public void theGridModeChosenInTheSettingsShowsTheSavedFilmsInAGrid() throws Exception {
        assertTrue(fill("Dark", "").isFinishing());
        // Choosing grid mode in the settings, before home opens, makes home show the grid
        // fragment.
        Start.open(MovieSettingActivity.class.getName()).findViewById(R.id.tv_mode_grid).performClick();

        MovieActivity activity = (MovieActivity) Start.open(MovieActivity.class.getName());
        // The grid adapter is null until the fragment builds it, so the test checks for null
        // before counting.
        com.quasavik.mylibrary.Await.until(() -> activity.gridFragment.movieAdapter != null && activity.gridFragment.movieAdapter.getData().size() == 1);
        assertTrue(activity.gridFragment.isResumed());
    }
}
