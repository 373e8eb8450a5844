/*
 * Mutable content record with a kind, text fields, a cover, a count, and read and pinned flags.
 */
package com.quasavik.mylibrary.bean;

public final class ContentRecord {
    public int kind;
    public String title;
    public String author;
    public String cover;
    public int count;
    public String summary;
    public String url;
    public boolean read;
    public boolean pinned;
}
