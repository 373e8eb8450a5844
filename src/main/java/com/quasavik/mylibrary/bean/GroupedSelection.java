package com.quasavik.mylibrary.bean;

import java.util.ArrayList;

public final class GroupedSelection {
    public final ArrayList items;
    public final ArrayList selected;
    /** The same lists as the chip row reads them (TagItem's id, then name): labels are the ids (items), values their names (selected). */
    public final ArrayList values;
    public final ArrayList labels;
    public String title;
    public String subtitle;
    public String remark;
    /** The detail screen's pick for this group: the clothing's id and image (its name goes to title). */
    public String selectedIds;
    public String coverPath;

    /**
     * Strings start as "" and both lists start empty, so none of them is null on creation.
     */
    public GroupedSelection() {
        this.items = new ArrayList();
        this.selected = new ArrayList();
        this.values = this.selected;
        this.labels = this.items;
        this.title = "";
        this.subtitle = "";
        this.remark = "";
        this.selectedIds = "";
        this.coverPath = "";
    }
}
