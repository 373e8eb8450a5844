/*
 * Immutable wrapper holding a single name string, set once at construction.
 */
package com.quasavik.mylibrary.bean;

public final class NameHolder {
    public final String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
