/*
 * Stores one movie entry, mostly as strings: ids and titles, overview, poster and backdrop paths,
 * release date, status code, tag, timestamps, progress, attr, media type, rating and review, plus
 * a favorite flag. An instance is either built empty and filled by setters, or built in one step
 * by the sixteen-argument constructor. getStatusString maps the status code to a display label,
 * and every other method reads or writes one field.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MovieBean implements Serializable {
    private String id;
    private String originalTitle;
    private String overview;
    private String posterPath;
    private String backdropPath;
    private String releaseDate;
    /**
     * The status is a string code rather than an int, so getStatusString matches it exactly with
     * equals; a value such as "01" or " 1" does not match "1" and gets the default label.
     */
    private String status;
    private String title;
    private String tag;
    private String createTime;
    private String lastTime;
    private String progress;
    private String attr;
    private String mediaType;
    private String rating;
    private String review;
    /**
     * Not a constructor argument, so it starts false with either constructor and changes only
     * through setFavorite.
     */
    private boolean favorite;

    /**
     * Leaves every string null and favorite false; the fields are then set one by one through
     * setters.
     */
    public MovieBean() {
    }

    /**
     * Stores each argument as given, in declaration order, with no null or format checks; favorite
     * is left false.
     */
    public MovieBean(String id, String originalTitle, String overview, String posterPath, String backdropPath, String releaseDate, String status, String title, String tag, String createTime, String lastTime, String progress, String attr, String mediaType, String rating, String review) {
        this.id = id;
        this.originalTitle = originalTitle;
        this.overview = overview;
        this.posterPath = posterPath;
        this.backdropPath = backdropPath;
        this.releaseDate = releaseDate;
        this.status = status;
        this.title = title;
        this.tag = tag;
        this.createTime = createTime;
        this.lastTime = lastTime;
        this.progress = progress;
        this.attr = attr;
        this.mediaType = mediaType;
        this.rating = rating;
        this.review = review;
    }

    /**
     * "1" 在看, "2" 已看, "3" 不看; "0", null and any other value read as 待看.
     */
    public String getStatusString() {
        // The constant is on the left of equals, so a null status skips all three tests and
        // reaches the default instead of throwing; status "2", for example, fails the first test
        // and returns at the second.
        if ("1".equals(status)) return "在看";
        if ("2".equals(status)) return "已看";
        if ("3".equals(status)) return "不看";
        return "待看";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    /**
     * releaseDate and tag have getters but no setters, so after the no-argument constructor both
     * stay null.
     */
    public String getReleaseDate() {
        return releaseDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
