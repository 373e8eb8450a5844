/*
 * Serves a movie selection popup as both the callback of a movie query and the click listener of
 * its result list. A result replaces the popup's movies and reruns its filter, an error shows as a
 * long toast, and a row click reports the movie and closes the popup.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import app.cloud.MovieResultCallback;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

public final class MovieSelectCallbacks implements com.chad.library.adapter.base.listener.OnItemClickListener, MovieResultCallback {
    public final MovieSelectPop pop;

    public MovieSelectCallbacks(MovieSelectPop movieSelectPop) {
        this.pop = movieSelectPop;
    }

    @Override
    public final void onError3(String message) {
        AppDataUtils.showLongToast(this.pop.getContext(), message);
    }

    @Override
    public final void onSuccess(Object obj) {
        // A null result still clears the old movies, so the filter then runs on an empty list.
        List<MovieBean> list = (List) obj;
        MovieSelectPop movieSelectPop = this.pop;
        movieSelectPop.movies.clear();
        if (list != null) {
            movieSelectPop.movies.addAll(list);
        }
        movieSelectPop.filterMovies();
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        MovieSelectPop movieSelectPop = this.pop;
        // The row is read from resultAdapter, not from the adapter argument, and the popup is
        // dismissed even when nothing is reported.
        MovieBean movieBean = (MovieBean) movieSelectPop.resultAdapter.getData().get(i);
        if (movieBean != null && movieSelectPop.listener != null) {
            movieSelectPop.listener.onMovieSelected(movieBean);
        }
        movieSelectPop.dismiss();
    }
}
