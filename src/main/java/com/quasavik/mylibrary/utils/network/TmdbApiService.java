/*
 * Retrofit interface for a multi-type media search; the API key, query text, page and language all
 * go out as query parameters.
 */
package com.quasavik.mylibrary.utils.network;

import com.quasavik.mylibrary.bean.TmdbSearchResponseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TmdbApiService {
    @GET("search/multi")
    Call<TmdbSearchResponseBean> searchMedia(@Query("api_key") String apiKey, @Query("query") String query, @Query("page") int page, @Query("language") String language);
}
