package com.quasavik.mylibrary.activity;

/**
 * The title, source URL and markdown of a fetched page, before ActivityHolder saves it to read_later.
 */
public final class TemObj {
    public String title;
    public String url;
    public String content;
}
