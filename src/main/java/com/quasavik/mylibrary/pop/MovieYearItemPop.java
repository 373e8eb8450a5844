/*
 * Lists the given movies by title in a popup. A null list becomes an empty one. The adapter holds
 * only the titles, while a tap looks up the MovieBean at the same position in movies, so both
 * lists must stay in the same order.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MovieBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MultiTypeAdapter5;
import razerdp.basepopup.BasePopupWindow;

/**
 * The movies of one day cell of the movie year grid, listed by title; a tap opens the movie's
 * detail sheet.
 */
public class MovieYearItemPop extends BasePopupWindow {
    public final List movies;
    public final BaseQuickAdapter adapter;

    public MovieYearItemPop(Activity activity, List movies) {
        super(activity);
        this.movies = movies == null ? new ArrayList() : movies;
        setContentView(R.layout.pop_movie_year_item);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MultiTypeAdapter5(11);
        ArrayList<String> titles = new ArrayList<>();
        for (Object movie : this.movies) {
            // Every element must be a MovieBean, or this cast throws.
            titles.add(((MovieBean) movie).getTitle());
        }
        adapter.setList(titles);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The popup closes before the detail sheet opens; the sheet gets a null callback and
            // edit mode off.
            dismiss();
            new MovieDetailBottomPop(activity, (MovieBean) this.movies.get(position), null, false).show();
        });
        recyclerView.setAdapter(adapter);
    }
}
