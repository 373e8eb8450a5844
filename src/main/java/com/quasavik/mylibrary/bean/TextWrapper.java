/*
 * Immutable wrapper around one text string, which may be null.
 */
package com.quasavik.mylibrary.bean;

public final class TextWrapper {
    public final String text;

    public TextWrapper(String text) {
        this.text = text;
    }
}
