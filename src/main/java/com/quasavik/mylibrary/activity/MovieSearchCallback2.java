/*
 * Handles a Retrofit search response by turning each result into a MovieBean with a prefixed id,
 * titles chosen by media type, and full image URLs. The beans and their ids then go to
 * searchRepository.getMoviesByIds together with an ActivityHolder built with code 14. When there
 * are no results, an empty list is set on the adapter directly. A response that is unsuccessful or
 * has no body only shows a toast, and onFailure toasts the exception message.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.TmdbSearchResponseBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieSearchCallback2 implements Callback {

	public final MovieSearchActivity activity;

	public MovieSearchCallback2(MovieSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Call call, Response response) {
		// A success status and a non-null body are both required before the body is read.
		if (response.isSuccessful() && response.body() != null) {
			List<TmdbSearchResponseBean.SearchResult> results = ((TmdbSearchResponseBean) response.body()).getResults();
			List<String> ids = new ArrayList<>();
			List<MovieBean> movies = new ArrayList<>();
			for (TmdbSearchResponseBean.SearchResult result : results) {
				MovieBean movie = new MovieBean();
				// Every result, TV included, gets an id with the "movie_" prefix, and these ids
				// are what the repository is queried with.
				movie.setId("movie_" + result.id);
				// For movies, originalTitle falls back to title; for tv, originalName falls back
				// to name; any other media type gets an empty string. The title line below does
				// the same with the preferences reversed.
				movie.setOriginalTitle("movie".equals(result.mediaType) ? (result.originalTitle != null ? result.originalTitle : result.title) : ("tv".equals(result.mediaType) ? (result.originalName != null ? result.originalName : result.name) : ""));
				movie.setTitle("movie".equals(result.mediaType) ? (result.title != null ? result.title : result.originalTitle) : ("tv".equals(result.mediaType) ? (result.name != null ? result.name : result.originalName) : ""));
				movie.setOverview(result.overview);
				// Relative image paths get the fixed w500 image base prefixed; an empty or null
				// path leaves that field of the bean unset.
				if (!TextUtils.isEmpty(result.posterPath)) {
					movie.setPosterPath("https://image.tmdb.org/t/p/w500" + result.posterPath);
				}
				if (!TextUtils.isEmpty(result.getBackdropPath())) {
					movie.setBackdropPath("https://image.tmdb.org/t/p/w500" + result.getBackdropPath());
				}
				ids.add(movie.getId());
				movies.add(movie);
			}
			// ids and movies grow together, so ids is empty only when there were no results. The
			// empty list is then shown without a repository call.
			if (ids.isEmpty()) {
				activity.adapter.setList(movies);
			} else {
				// Otherwise the built beans travel with the ActivityHolder to the lookup by these
				// ids; the adapter is not touched here.
				activity.searchRepository.getMoviesByIds((ArrayList) ids, new ActivityHolder(activity, movies, 14));
			}
		} else {
			AppDataUtils.showLongToast(activity.getApplicationContext(), "搜索失败");
		}
	}

	/**
	 * Failures, like unsuccessful or empty responses, leave the current list unchanged and are
	 * reported with a toast.
	 */
	@Override
	public void onFailure(Call call, Throwable t) {
		// t.getMessage() may be null, which the string concatenation renders as "null".
		AppDataUtils.showLongToast(activity.getApplicationContext(), "发生错误:" + t.getMessage());
	}
}
