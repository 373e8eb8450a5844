/*
 * Immutable pair of an integer count and a double ratio.
 */
package com.quasavik.mylibrary.bean;

public final class CountRatio {
    public final int count;
    public final double ratio;

    public CountRatio(int count, double ratio) {
        this.count = count;
        this.ratio = ratio;
    }
}
