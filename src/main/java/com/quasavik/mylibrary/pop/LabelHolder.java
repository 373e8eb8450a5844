package com.quasavik.mylibrary.pop;

/**
 * Immutable holder for a single label string set at construction.
 */
public final class LabelHolder {
    public final String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
