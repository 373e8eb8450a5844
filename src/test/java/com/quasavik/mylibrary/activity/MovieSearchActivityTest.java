/*
 * Drives the movie search screen through Robolectric in its two online modes and its local mode,
 * and reads the results back from the activity's adapter. Each online test starts a CatalogServer
 * holding three entries and points the screen at it, through a static field or a system property.
 * It stops the server in a finally block, so a failed assertion does not leave it running. The
 * local test first saves titles through the add form, so the search has stored movies to filter.
 * Results arrive later than the click, so each check waits with Await.until before it asserts.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.network.RetrofitProvider;
import standin.CatalogServer;

@RunWith(AppTestRunner.class)
public class MovieSearchActivityTest {

    @Test
    public void anOnlineSearchListsTheMatchingTitles() throws Exception {
        CatalogServer server = new CatalogServer();
        // Two of the three titles contain the keyword 星际 and the third does not, so asserting
        // exactly two rows shows that only matching titles are listed.
        server.add("星际穿越", "Interstellar", "穿过虫洞", "2014-11-12", "movie");
        server.add("星际牛仔", "Cowboy Bebop", "赏金猎人", "1998-04-03", "tv");
        server.add("千与千寻", "Spirited Away", "汤屋", "2001-07-20", "movie");
        // tmdbBaseUrl is static and is set before the activity is built, so the search that the
        // click starts goes to the local server.
        MovieSearchActivity.tmdbBaseUrl = server.baseUrl();
        try {
            // Stores a value under tmdbApiKey before the screen is built, so it is in place when
            // the tmdb search runs.
            PrefsStore.getInstance(RuntimeEnvironment.getApplication()).putString("tmdbApiKey", "test-key");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieSearchActivity.class);
            intent.putExtra("isOnline", true);
            intent.putExtra("searchType", "tmdb");
            MovieSearchActivity search = Robolectric.buildActivity(MovieSearchActivity.class, intent).setup().get();
            search.binding.etSearch.setText("星际");
            ((TextView) search.findViewById(R.id.tv_search)).performClick();

            // The wait is for at least two rows rather than exactly two, so the size check below
            // still fails if the third, non-matching entry also arrives.
            Await.until(() -> search.adapter.getData().size() >= 2);
            List<MovieBean> shown = search.adapter.getData();
            assertEquals(2, shown.size());
            // The first row carries the first entry's title and the second row the second entry's
            // original title, so the rows keep the order in which the entries were added.
            assertEquals("星际穿越", shown.get(0).getTitle());
            assertEquals("Cowboy Bebop", shown.get(1).getOriginalTitle());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aBangumiSearchListsTheMatchingSubjectsAndSkipsAnEmptyKeyword() throws Exception {
        CatalogServer server = new CatalogServer();
        server.add("攻壳机动队", "Ghost in the Shell", "公安九课", "1995-11-18", "tv");
        server.add("攻壳机动队2", "Ghost in the Shell 2", "无罪", "2004-03-06", "movie");
        server.add("星际牛仔", "Cowboy Bebop", "赏金猎人", "1998-04-03", "tv");
        // The bangumi mode takes its address from the bgm.url property, and
        // RetrofitProvider.retrofit is cleared so a client built with an earlier address is not
        // reused; the finally block undoes both for later tests.
        System.setProperty("bgm.url", server.baseUrl());
        RetrofitProvider.retrofit = null;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieSearchActivity.class);
            intent.putExtra("isOnline", true);
            intent.putExtra("searchType", "bangumi");
            MovieSearchActivity search = Robolectric.buildActivity(MovieSearchActivity.class, intent).setup().get();
            // An empty keyword asks nothing of the site.
            search.startOnlineSearch("bangumi");
            // Checked at once, with no wait, because the empty keyword should leave the adapter
            // untouched.
            assertEquals(0, search.adapter.getData().size());

            // Apart from case, "ghost" appears only in the original titles of the first two
            // entries, so two of the three are expected.
            search.binding.etSearch.setText("ghost");
            ((TextView) search.findViewById(R.id.tv_search)).performClick();

            Await.until(() -> search.adapter.getData().size() >= 2);
            List<MovieBean> shown = search.adapter.getData();
            assertEquals(2, shown.size());
            assertEquals("攻壳机动队", shown.get(0).getTitle());
            assertEquals("animation_2", shown.get(1).getId());
        } finally {
            System.clearProperty("bgm.url");
            RetrofitProvider.retrofit = null;
            server.stop();
        }
    }

    @Test
    public void theLocalSearchFiltersTheSavedMoviesAndKeepsItsFooter() throws Exception {
        // Each title is typed into a new MovieAddActivity and saved with iv_save. This gives three
        // stored movies, two of which contain 星际.
        for (String title : List.of("星际穿越", "千与千寻", "星际牛仔")) {
            android.app.Activity form = Start.open(MovieAddActivity.class.getName());
            ((EditText) form.findViewById(R.id.et_name)).setText(title);
            form.findViewById(R.id.iv_save).performClick();
        }
        MovieSearchActivity search = (MovieSearchActivity) Start.open(MovieSearchActivity.class.getName());
        // All three rows show before any keyword is entered, which confirms the three saves
        // landed.
        Await.until(() -> search.adapter.getData().size() == 3);

        search.binding.etSearch.setText("星际");
        ((TextView) search.findViewById(R.id.tv_search)).performClick();

        Await.until(() -> search.adapter.getData().size() == 2);
        List<MovieBean> shown = search.adapter.getData();
        List<String> titles = new ArrayList<>();
        for (MovieBean movie : shown) titles.add(movie.getTitle());
        // The titles are sorted before the comparison because the test does not fix the order of
        // the filtered rows.
        assertEquals(List.of("星际牛仔", "星际穿越"), titles.stream().sorted().toList());
        // Row 2, just after the two matches, must still be the footer with its two labels, so
        // filtering replaces the movie rows but keeps that last row.
        assertEquals(List.of("在 TMDB 搜索", "在 Bangumi 搜索"), Start.texts(Start.row(search.binding.recyclerView, 2)));
    }
}
