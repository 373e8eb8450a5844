/*
 * Holds the display state of one list row: a type code, time, title, subtitle, a suffix, three
 * flags and a color int, plus an untyped payload object. The single constructor sets every public
 * field at once, with no checks.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ListItemBean implements Serializable {
    public int type;
    public String time;
    public String title;
    public String subtitle;
    public CharSequence suffix;
    public boolean showCheck;
    public boolean checked;
    public boolean highlighted;
    public int color;
    public Object payload;

    public ListItemBean(int type, String time, String title, String subtitle, CharSequence suffix, boolean showCheck, boolean checked, boolean highlighted, int color, Object payload) {
        this.type = type;
        this.time = time;
        this.title = title;
        this.subtitle = subtitle;
        this.suffix = suffix;
        this.showCheck = showCheck;
        this.checked = checked;
        this.highlighted = highlighted;
        this.color = color;
        this.payload = payload;
    }
}
