package com.quasavik.mylibrary.activity;

/**
 * One page of the date progress pager: the period's title, the days left, the elapsed count and
 * the elapsed share from 0 to 1.
 */
public final class ProgressItem {
    public final String title;
    public final String value;
    public final String description;
    public final float progress;

    public ProgressItem(String title, String value, String description, float progress) {
        this.title = title;
        this.value = value;
        this.description = description;
        this.progress = progress;
    }
}
