package com.quasavik.mylibrary.bean;

import java.util.ArrayList;

public final class GroupedSelection {
    public final ArrayList items;
    public final ArrayList selected;
    public String title;
    public String subtitle;
    public String remark;

    /**
     * Strings start as "" and both lists start empty, so none of them is null on creation.
     */
    public GroupedSelection() {
        this.items = new ArrayList();
        this.selected = new ArrayList();
        this.title = "";
        this.subtitle = "";
        this.remark = "";
    }
}
