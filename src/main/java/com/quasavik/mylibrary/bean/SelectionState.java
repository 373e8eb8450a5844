/*
 * Titled selection state with checked, position and visible fields; every constructor sets visible
 * to true, checked to false unless given, and position to -1 unless given.
 */
package com.quasavik.mylibrary.bean;

public class SelectionState {
    public boolean checked;
    public int position;
    public boolean visible;
    public String title;

    public SelectionState(String title) {
        this.checked = false;
        this.position = -1;
        this.visible = true;
        this.title = title;
    }

    public SelectionState(String title, boolean checked) {
        this.position = -1;
        this.visible = true;
        this.title = title;
        this.checked = checked;
    }

    public SelectionState(String title, int position) {
        this.visible = true;
        this.title = title;
        this.checked = false;
        this.position = position;
    }

    /**
     * Reads checked directly; getData likewise returns title.
     */
    public final boolean isSelected() {
        return checked;
    }

    /**
     * Flips checked in place, so two calls restore the starting state.
     */
    public final void toggle() {
        checked = !checked;
    }

    public final String getData() {
        return title;
    }
}
