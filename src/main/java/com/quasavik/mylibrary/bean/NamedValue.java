/*
 * Immutable name and value strings, both set once in the constructor.
 */
package com.quasavik.mylibrary.bean;

public final class NamedValue {
    public final String name;
    public final String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
