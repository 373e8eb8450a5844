/*
 * Declares the Retrofit endpoints for an image-hosting HTTP API: exchanging credentials for a
 * token, uploading, listing images page by page and deleting the token. Each method returns an
 * unexecuted Call that the caller must execute or enqueue.
 */
package com.quasavik.mylibrary.utils.network;

import n7.a_2;
import n7.b_2;
import n7.f_2;

import okhttp3.z_2;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LskyApi {
    /**
     * Sends email and password as form-encoded fields, and leaves the response body as an untyped
     * Object for the caller to interpret.
     */
    @FormUrlEncoded
    @POST("v1/tokens")
    Call<Object> getToken(@Field("email") String email, @Field("password") String password);

    /**
     * The Authorization header is sent exactly as passed, so the caller supplies the complete
     * header value.
     */
    @Multipart
    @POST("v1/upload")
    Call<f_2> uploadImage(
            @Header("Authorization") String auth,
            @Part z_2 file
    );

    @GET("v1/images")
    Call<a_2> getImages(
            @Header("Authorization") String token,
            @Query("page") int page
    );
    
    /**
     * Uses DELETE on the same path that getToken POSTs to.
     */
    @DELETE("v1/tokens")
    Call<b_2> logout(
            @Header("Authorization") String auth
    );
}
