/*
 * Immutable wrapper around one text string, which may be null.
 */
package com.quasavik.mylibrary.bean;

public final class TextValue {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}
