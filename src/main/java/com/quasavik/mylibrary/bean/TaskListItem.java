/*
 * Two-type list row: type 0 carries a name and note, type 1 wraps a task bean, and getItemType
 * reports which. Fields for the other type stay null.
 */
package com.quasavik.mylibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class TaskListItem implements MultiItemEntity {
    public final int itemType;
    public String name;
    public String note;
    public WorkTaskBean task;

    public TaskListItem(String name, String note) {
        this.itemType = 0;
        this.name = name;
        this.note = note;
    }

    @Override
    public final int getItemType() {
        return this.itemType;
    }

    public TaskListItem(WorkTaskBean task) {
        this.itemType = 1;
        this.task = task;
    }
}
