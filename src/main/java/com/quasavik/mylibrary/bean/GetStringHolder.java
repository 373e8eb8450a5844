/*
 * Immutable key and value string pair.
 */
package com.quasavik.mylibrary.bean;

public final class GetStringHolder {
    public final String key;
    public final String value;

    public GetStringHolder(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns an empty string in place of a null value; the key has no such guard.
     */
    public final String getValue() {
        String str = this.value;
        return (null == str) ? "" : str;
    }
}
