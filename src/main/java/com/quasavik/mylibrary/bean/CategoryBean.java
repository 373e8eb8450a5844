package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    public String label;
    public String date;
    public boolean isPlaceholder;
    public boolean hidden;
    public boolean outlined;
    public IconCalendarIconBean icon;
    public IconCalendarRecordBean record;

    public CategoryBean(String label, String date, boolean isPlaceholder, boolean hidden) {
        this.label = label;
        this.date = date;
        this.isPlaceholder = isPlaceholder;
        this.hidden = hidden;
    }
}
