/*
 * Immutable holder for an x/y offset pair and an int index; the constructor takes the index last.
 */
package com.quasavik.mylibrary.widget;

public final class ArcParams {
    public final int index;
    public final float offsetX;
    public final float offsetY;

    public ArcParams(float offsetX, float offsetY, int index) {
        this.index = index;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
