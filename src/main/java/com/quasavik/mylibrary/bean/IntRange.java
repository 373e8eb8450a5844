/*
 * Immutable start and end integers, stored as given with no order enforced.
 */
package com.quasavik.mylibrary.bean;

public final class IntRange {
    public final int start;
    public final int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
