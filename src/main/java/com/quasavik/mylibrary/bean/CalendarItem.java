/*
 * A list row for a multi-type adapter that holds a text label, an icon or a subtitle. The
 * constructor used sets itemType to 0, 1 or 2, getItemType returns it, and the fields the row does
 * not use stay empty or null.
 */
package com.quasavik.mylibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class CalendarItem implements MultiItemEntity {
    public final int itemType;
    public final String text;
    public final IconCalendarIconBean icon;
    public final String subtitle;
    public boolean selected;

    public CalendarItem(String text) {
        this.itemType = 0;
        this.text = text;
        this.icon = null;
        this.subtitle = "";
    }

    public CalendarItem(IconCalendarIconBean icon) {
        this.itemType = 1;
        this.text = "";
        this.icon = icon;
        this.subtitle = "";
    }

    /**
     * The int argument is ignored; it only tells this overload apart from the single-String text
     * constructor.
     */
    public CalendarItem(String subtitle, int unused) {
        this.itemType = 2;
        this.text = "";
        this.icon = null;
        this.subtitle = subtitle;
    }

    @Override
    public final int getItemType() {
        return itemType;
    }
}
