package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.CookBookBean;

/** Builds the recipe of a note of the recipe folder (AdapterItemListener's note search, kind 8). */
public final class NoteFactory {
    private NoteFactory() {
    }

    public static CookBookBean create(String title, String content, String createTime, long id) {
        return CookBookMarkdown.buildCookBook(title, content, createTime, id);
    }
}
