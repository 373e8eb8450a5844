/*
 * Immutable pair of an integer index and an enabled flag, both fixed at construction.
 */
package com.quasavik.mylibrary.bean;

public final class IndexedFlag {
    public final int index;
    public final boolean enabled;

    public IndexedFlag(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }
}
