package com.quasavik.mylibrary.utils;

/**
 * One parsed sheet cell: its type attribute ("s" for a shared string), its style index (mask, -1
 * without one), the raw value text and the resolved text.
 */
public final class CellInfo {
    public final String type;
    public final int mask;
    public String rawText;
    public String text;

    public CellInfo(String type, int mask) {
        this.type = type;
        this.mask = mask;
    }
}
