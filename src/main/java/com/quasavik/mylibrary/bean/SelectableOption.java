/*
 * Text option with a mutable checked flag and a position fixed at construction.
 */
package com.quasavik.mylibrary.bean;

public final class SelectableOption {
    public boolean checked;
    public final String text;
    public final int position;

    public SelectableOption(String text, boolean checked) {
        // Without a position argument, position is -1.
        this.position = -1;
        this.text = text;
        this.checked = checked;
    }

    public SelectableOption(String text, int position, boolean checked) {
        this.text = text;
        this.checked = checked;
        this.position = position;
    }
}
