/*
 * Immutable holder of a value, a count and a text; the constructor takes them in the reverse order
 * of the fields.
 */
package com.quasavik.mylibrary.widget;

public final class MetricTriple {
    public final String text;
    public final int count;
    public final double value;

    public MetricTriple(double value, int count, String text) {
        this.text = text;
        this.count = count;
        this.value = value;
    }
}
