/*
 * Immutable pair of key and value strings; either may be null.
 */
package com.quasavik.mylibrary.bean;

public final class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
