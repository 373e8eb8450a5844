/*
 * Retrofit interface for a subject search: each call puts the keyword into the path and sends
 * start and max_results as query parameters, returning a SearchResponse.
 */
package com.quasavik.mylibrary.utils.network;

import com.quasavik.mylibrary.bean.SearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BangumiApiService {
    // 使用 @Path 支持动态关键词搜索，并添加分页参数
    @GET("search/subject/{keyword}")
    Call<SearchResponse> searchBangumi(
            @Path("keyword") String keyword,
            @Query("start") int start,
            @Query("max_results") int maxResults
    );
}
