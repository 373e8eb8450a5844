/*
 * Fixed pair of strings with a mutable count that starts at zero.
 */
package com.quasavik.mylibrary.bean;

public final class CountedPair {
    public final String first;
    public final String second;
    public int count;

    public CountedPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
