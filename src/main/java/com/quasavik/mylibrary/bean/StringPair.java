/*
 * Mutable pair of two strings, both set by the constructor.
 */
package com.quasavik.mylibrary.bean;

public final class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
