/*
 * Immutable label, count and selected flag; a new selection needs a new instance.
 */
package com.quasavik.mylibrary.bean;

public final class ToggleOption {
    public final int count;
    public final boolean selected;
    public final String label;

    public ToggleOption(String label, int count, boolean selected) {
        this.count = count;
        this.label = label;
        this.selected = selected;
    }
}
