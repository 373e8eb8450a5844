/*
 * Fixed text and count with a selected flag that can change in place.
 */
package com.quasavik.mylibrary.bean;

public final class ToggleRecord {
    public final String text;
    public boolean selected;
    public final int count;

    public ToggleRecord(String text, int count, boolean selected) {
        this.text = text;
        this.selected = selected;
        this.count = count;
    }
}
