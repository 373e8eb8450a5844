/*
 * Names a note category by an int id; both fields are public and set at construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class NoteCategory implements Serializable {
    public int id;
    public String name;

    public NoteCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
