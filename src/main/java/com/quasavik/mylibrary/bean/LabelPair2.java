/*
 * Immutable label and value strings kept together as one pair.
 */
package com.quasavik.mylibrary.bean;

public final class LabelPair2 {
    public final String label;
    public final String value;

    public LabelPair2(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
