/*
 * Mutable text with a selected flag; the empty constructor leaves text null.
 */
package com.quasavik.mylibrary.bean;

public final class SelectableText {
    public String text;
    public boolean selected;

    public SelectableText(String text) {
        this.text = text;
    }

    public SelectableText() {
    }
}
