/*
 * Models the JSON returned by the TMDB search endpoint for Gson, and each field is bound to its
 * JSON key by @SerializedName. The response holds a page number and a list of SearchResult
 * entries. Each SearchResult maps both the title/release_date and the name/first_air_date keys,
 * and any key missing from the JSON leaves its field null.
 */
package com.quasavik.mylibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

// TMDB搜索接口返回的结构
public class TmdbSearchResponseBean implements Serializable {
    @SerializedName("page")
    private int page;
    /**
     * Null when the JSON has no results key; getResults returns it as is.
     */
    @SerializedName("results")
    private List<SearchResult> results;

    public List<SearchResult> getResults() {
        return results;
    }

    public static class SearchResult implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("overview")
        public String overview;
        @SerializedName("poster_path")
        public String posterPath;
        @SerializedName("backdrop_path")
        private String backdropPath;
        @SerializedName("media_type")
        public String mediaType;
        @SerializedName("title")
        public String title;
        @SerializedName("original_title")
        public String originalTitle;
        @SerializedName("name")
        public String name;
        @SerializedName("original_name")
        public String originalName;
        @SerializedName("release_date")
        public String releaseDate;
        @SerializedName("first_air_date")
        public String firstAirDate;

        public final String getBackdropPath() {
            return backdropPath;
        }
    }
}
