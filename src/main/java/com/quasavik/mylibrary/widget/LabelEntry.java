/*
 * Immutable pair of an integer code and its display text.
 */
package com.quasavik.mylibrary.widget;

public final class LabelEntry {

    public final int code;
    public final String text;

    public LabelEntry(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
