/*
 * Holds a tab's name, its count and whether it is the selected tab.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class FilterTab implements Serializable {
    public String name;
    public int count;
    public boolean selected;

    public FilterTab(String name, int count, boolean selected) {
        this.name = name;
        this.count = count;
        this.selected = selected;
    }
}
