/*
 * Holds a single string in the final field name.
 */
package com.quasavik.mylibrary.utils;

public final class NameHolder {
    public final String name;

    public NameHolder(String str) {
        this.name = str;
    }
}
