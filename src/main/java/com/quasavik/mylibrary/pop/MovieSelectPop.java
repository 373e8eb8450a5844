/*
 * Lets the user pick one movie from a searchable list. onCreate wires the list, the search box and
 * the data query, and a single MovieSelectCallbacks instance serves as both the row tap listener
 * and the query callback. The search box gets an editor action listener of kind 14 and a text
 * watcher of kind 13. filterMovies rebuilds the shown list from the movies field each time it is
 * called and toggles the empty view.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SearchEditorActionListener;
import com.quasavik.mylibrary.activity.SearchTextWatcher;
import com.quasavik.mylibrary.bean.MovieBean;

import java.util.ArrayList;
import java.util.Locale;

import app.adapter.MultiItemAdapter3;
import app.net.AppUtils;

/**
 * Picks one of the saved movies, filtered by the search text on its title or original title; the
 * picked movie goes to listener and the sheet closes.
 */
public class MovieSelectPop extends BottomPopupView {
    public static final int defaultValue = 0;
    public final MovieCallback listener;
    /**
     * Nothing in this class fills this list; filterMovies reads it as the full set to filter.
     */
    public final ArrayList<MovieBean> movies = new ArrayList<>();
    public EditText searchInput;
    public TextView emptyView;
    public BaseQuickAdapter resultAdapter;

    public MovieSelectPop(Context context, MovieCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_movie_select;
    }

    @Override
    public final void onCreate() {
        searchInput = findViewById(R.id.et_search);
        emptyView = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        resultAdapter = new MultiItemAdapter3(9);
        MovieSelectCallbacks callbacks = new MovieSelectCallbacks(this);
        resultAdapter.setOnItemClickListener(callbacks);
        recyclerView.setAdapter(resultAdapter);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 14));
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 13));
        // The query runs last, after the adapter and the search listeners are in place.
        AppUtils.createMovieDataSource(getContext()).queryMovies("", "", "", callbacks);
    }

    /**
     * Shows the movies whose title or original title contains the search text, ignoring case; an
     * empty text shows them all.
     */
    public final void filterMovies() {
        // The keyword is trimmed and lower-cased once, with the same default locale that contains
        // uses for each title, so "  Star " matches "STAR WARS".
        String keyword = searchInput.getText().toString().trim().toLowerCase(Locale.getDefault());
        ArrayList<MovieBean> filtered = new ArrayList<>();
        for (MovieBean movie : movies) {
            // An empty keyword short-circuits and keeps every movie; a null or empty title never
            // matches.
            if (TextUtils.isEmpty(keyword) || contains(movie.getTitle(), keyword) || contains(movie.getOriginalTitle(), keyword)) {
                filtered.add(movie);
            }
        }
        resultAdapter.setList(filtered);
        // The empty view shows whenever nothing passes, including when movies itself is empty.
        emptyView.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static boolean contains(String value, String keyword) {
        // A null or empty value returns false before toLowerCase is reached.
        return !TextUtils.isEmpty(value) && value.toLowerCase(Locale.getDefault()).contains(keyword);
    }
}
