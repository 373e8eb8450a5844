/*
 * Marks one day slot by its index, with flags for whether it is a placeholder and whether it can
 * be selected.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TravelDayItem implements Serializable {
    public int dayIndex;
    public boolean placeholder;
    public boolean selectable;

    public TravelDayItem(int dayIndex, boolean placeholder, boolean selectable) {
        this.dayIndex = dayIndex;
        this.placeholder = placeholder;
        this.selectable = selectable;
    }
}
