/*
 * Immutable key and value with a mutable dirty flag and count, starting false and zero.
 */
package com.quasavik.mylibrary.bean;

public final class PairRecord {
    public final String key;
    public final String value;
    public boolean dirty;
    public int count;

    public PairRecord(String key, String value) {
        this.key = key;
        this.value = value;
        this.count = 0;
    }
}
