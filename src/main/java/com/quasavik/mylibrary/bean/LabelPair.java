/*
 * Immutable record of name, id, unit, count and sort order; the getters for name and unit turn
 * null into an empty string.
 */
package com.quasavik.mylibrary.bean;

public final class LabelPair {
    public final int id;
    public final String name;
    public final int count;
    public final String unit;
    public final int sortOrder;

    /**
     * The argument order (name, id, unit, count, sortOrder) differs from the field order, so
     * callers must follow it.
     */
    public LabelPair(String name, int id, String unit, int count, int sortOrder) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.unit = unit;
        this.sortOrder = sortOrder;
    }

    public final String getName() {
        return (null == this.name) ? "" : this.name;
    }

    public final String getUnit() {
        return (null == this.unit) ? "" : this.unit;
    }
}
