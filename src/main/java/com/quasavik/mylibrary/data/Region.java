package com.quasavik.mylibrary.data;

/**
 * One stored range of a SegmentCache: a tag and its data, from start for length units.
 */
public final class Region {
    public final Object tag;
    public final Object data;
    public final int start;
    public final int length;

    public Region(Object tag, Object data, int start, int length) {
        this.tag = tag;
        this.data = data;
        this.start = start;
        this.length = length;
    }
}
