/*
 * Immutable pairing of a string key with a color value that may be null.
 */
package com.quasavik.mylibrary.utils;

public final class KeyColorPair {
    public final String key;
    public final Integer color;

    public KeyColorPair(String key, Integer color) {
        this.key = key;
        this.color = color;
    }
}
