/*
 * Holds a note with an int id, title, content and category id; unlike NoteBean it carries no
 * timestamps.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class PersonalNote implements Serializable {
    public int id;
    public String title;
    public String content;
    public int categoryId;

    public PersonalNote(int id, String title, String content, int categoryId) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.categoryId = categoryId;
    }
}
