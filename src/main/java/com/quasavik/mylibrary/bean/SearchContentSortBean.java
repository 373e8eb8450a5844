/*
 * Describes one sort option: display name, key, an icon resource id and whether it is selected,
 * which the three constructors decide in different ways.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SearchContentSortBean implements Serializable {
    private String name;
    private String key;
    private int resId;
    private boolean selected;

    public SearchContentSortBean(String name, String key, int resId) {
        this.name = name;
        this.key = key;
        this.resId = resId;
        this.selected = false;
    }

    public SearchContentSortBean(String name, String key, int resId, boolean selected) {
        this.name = name;
        this.key = key;
        this.resId = resId;
        this.selected = selected;
    }

    /**
     * Marks the option selected when its key equals selectedKey, e.g. key "a" with selectedKey "a"
     * gives true; a null selectedKey gives false, but key itself must not be null or equals
     * throws.
     */
    public SearchContentSortBean(String name, String key, int resId, String selectedKey) {
        this.name = name;
        this.key = key;
        this.resId = resId;
        this.selected = key.equals(selectedKey);
    }


    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
