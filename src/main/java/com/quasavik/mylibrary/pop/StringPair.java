/*
 * Immutable pair of two strings fixed at construction as final fields.
 */
package com.quasavik.mylibrary.pop;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
