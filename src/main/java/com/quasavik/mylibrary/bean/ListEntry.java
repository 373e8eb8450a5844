/*
 * Row for a multi-type list using MultiItemEntity: the two-string constructor makes type 0 rows
 * carrying name and text, and the five-argument constructor makes type 1 rows carrying title,
 * subtitle, desc and two lists. getItemType reports the type so the adapter can pick a layout per
 * row.
 */
package com.quasavik.mylibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public final class ListEntry implements MultiItemEntity {
    public final int itemType;
    public String desc;
    public String title;
    public String subtitle;
    public String name;
    public String text;
    public final ArrayList subItems;
    public ArrayList children;
    /** The medication record form as RecordListAdapter reads it (the second constructor fills them). */
    public String time;
    public String medicineName;
    public String remark;
    public ArrayList images;

    public ListEntry(String name, String text) {
        this.itemType = 0;
        // Type 0 rows still get empty lists, so subItems and children start non-null here.
        this.subItems = new ArrayList();
        this.children = new ArrayList();
        this.name = name;
        this.text = text;
    }

    @Override
    public final int getItemType() {
        return this.itemType;
    }

    public final ArrayList getChildren() {
        ArrayList arrayList = this.children;
        // With children null, each call returns a fresh empty list that is not stored, so anything
        // added to it is lost.
        return (arrayList == null) ? new ArrayList() : arrayList;
    }

    public ListEntry(String title, String subtitle, String desc, ArrayList children, ArrayList subItems) {
        this.itemType = 1;
        this.children = new ArrayList();
        this.title = title;
        this.subtitle = subtitle;
        this.desc = desc;
        // The empty list set above is replaced by the argument, so children ends up null if null
        // is passed.
        this.children = children;
        this.subItems = subItems;
        // Mapping: time is title, medicineName is subtitle, remark is desc, and images is the same
        // list object as subItems.
        this.time = title;
        this.medicineName = subtitle;
        this.remark = desc;
        this.images = subItems;
    }

    /** The record's images; never null. */
    public final ArrayList getImageList() {
        return images == null ? new ArrayList() : images;
    }
}
