/*
 * Mutable note fields; the title and content getters return an empty string instead of null.
 */
package com.quasavik.mylibrary.bean;

public final class NoteDetail {
    public String title;
    public String content;
    public String color;
    public String tag;
    public int priority;

    public final String getTitle() {
        return title != null ? title : "";
    }

    public final String getContent() {
        return content != null ? content : "";
    }
}
