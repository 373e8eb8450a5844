/*
 * Immutable label with an integer count; the constructor takes the label first.
 */
package com.quasavik.mylibrary.bean;

public final class CountedLabel {
    public final int count;
    public final String label;

    public CountedLabel(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
