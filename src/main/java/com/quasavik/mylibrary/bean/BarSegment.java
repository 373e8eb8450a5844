/*
 * Pairs a public int colour with a public double value for one bar piece; both fields stay
 * writable after construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BarSegment implements Serializable {
    public int color;
    public double value;

    public BarSegment(int color, double value) {
        this.color = color;
        this.value = value;
    }
}
