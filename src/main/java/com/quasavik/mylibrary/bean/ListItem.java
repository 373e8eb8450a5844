package com.quasavik.mylibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * itemType selects the row layout; the factories set 1 or 2, a bare instance keeps 0.
 */
public final class ListItem implements MultiItemEntity {
    public Object payload;
    public int itemType;
    public String title = "";
    public String subtitle = "";
    public String note = "";
    public int linkedDay = 0;
    public int linkedCount = 0;
    public int sortOrder = 0;
    public int priority = 0;
    public String tag = "";
    public int badge = 0;
    public boolean checked;
    /**
     * The same row as the home timing list (RecordListAdapter) reads it: the factories fill these
     * too. Type 1 is a module header (icon, category, colour, name), type 2 a row of it (name, the
     * extra text and its colour, a status icon).
     */
    public int type;
    public String name = "";
    public String category = "";
    public int color;
    public int iconRes;
    public String timing = "";
    public int timingColor;
    public String extra = "";
    public int extraColor;
    public int statusIcon;
    public String time = "";

    @Override
    public final int getItemType() {
        return itemType;
    }

    /**
     * Type 1 item; note, linked fields, tag and badge keep defaults.
     */
    public static ListItem createSimple(int sortOrder, String title, int priority, String subtitle) {
        ListItem item = new ListItem();
        item.itemType = 1;
        item.title = title;
        item.subtitle = subtitle;
        item.sortOrder = sortOrder;
        item.priority = priority;
        item.type = 1;
        item.iconRes = sortOrder;
        item.category = title;
        item.color = priority;
        item.name = subtitle;
        return item;
    }

    /**
     * Type 2 item; sortOrder, priority, tag and badge stay default.
     */
    public static ListItem createLinked(String title, int linkedDay, String subtitle, int linkedCount, String note) {
        ListItem item = new ListItem();
        item.itemType = 2;
        item.title = title;
        item.subtitle = subtitle;
        item.note = note;
        item.linkedDay = linkedDay;
        item.linkedCount = linkedCount;
        item.type = 2;
        item.category = title;
        item.extraColor = linkedDay;
        item.name = subtitle;
        item.statusIcon = linkedCount;
        item.extra = note;
        return item;
    }
}
