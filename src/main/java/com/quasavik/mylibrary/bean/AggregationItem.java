/*
 * One row of a grouped list. header() builds a type-0 group header with an icon, category, colour
 * and title. item() builds a row with the caller's type, title, icon and subtitle. Fields a
 * factory leaves unset keep Java defaults (0, null, false). checked, data, roleText and roleIndex
 * are set only by direct assignment.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class AggregationItem implements Serializable {
    public int type;
    public int headerIcon;
    public String category;
    public int color;
    public String title;
    public int icon;
    public String subtitle;
    public boolean checked;
    public Object data;
    public String roleText;
    public int roleIndex;

    public AggregationItem() {
    }

    /**
     * A group header: type 0.
     */
    public static AggregationItem header(int headerIcon, String category, int color, String title) {
        AggregationItem item = new AggregationItem();
        item.type = 0;
        item.headerIcon = headerIcon;
        item.category = category;
        item.color = color;
        item.title = title;
        return item;
    }

    /**
     * A row of a group.
     */
    public static AggregationItem item(String category, int type, String title, int icon, String subtitle) {
        AggregationItem item = new AggregationItem();
        item.category = category;
        // The type is stored as given; nothing stops a caller from passing 0, the header's type.
        item.type = type;
        item.title = title;
        item.icon = icon;
        item.subtitle = subtitle;
        return item;
    }
}
