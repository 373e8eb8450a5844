/*
 * Describes a tag by id, name, a selected flag and an isAddItem flag; category is not a
 * constructor argument, so it starts null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TagItem implements Serializable {
    public String id;
    public String name;
    public boolean selected;
    public boolean isAddItem;
    public String category;

    public TagItem(String id, String name, boolean selected, boolean isAddItem) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.isAddItem = isAddItem;
    }
}
