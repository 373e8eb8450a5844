/*
 * Retrofit interface that fetches whatever URL is passed at call time and returns the raw response
 * body.
 */
package com.quasavik.mylibrary.utils.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ImageDownloadApi {
    @GET
    Call<ResponseBody> downloadImage(@Url String url);
}
