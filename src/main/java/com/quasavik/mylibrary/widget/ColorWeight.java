/*
 * Immutable pair of a label and a numeric weight, with no logic of its own.
 */
package com.quasavik.mylibrary.widget;

public final class ColorWeight {
    public final String label;
    public final double weight;

    public ColorWeight(String label, double weight) {
        this.label = label;
        this.weight = weight;
    }
}
