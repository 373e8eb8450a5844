/*
 * Holds a note with a long id, title, content, an int category id, and creation and update time
 * strings. The fields are public, so the two getters return the same values as direct field reads.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class NoteBean implements Serializable {
    public long id;
    public String title;
    public String content;
    public int categoryId;
    public String createTime;
    public String updateTime;

    public NoteBean(long id, String title, String content, int categoryId, String createTime, String updateTime) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.categoryId = categoryId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
