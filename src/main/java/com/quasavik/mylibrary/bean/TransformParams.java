/*
 * Integer transform settings with defaults; hasChanges returns true as soon as any field differs
 * from its default, for example blurRadius 10, scale 1, or alpha and opacity 100.
 */
package com.quasavik.mylibrary.bean;

public final class TransformParams {
    public int rotation = 0;
    public int scale = 1;
    public int offsetX = 0;
    public int blurRadius = 10;
    public int offsetY = 0;
    public int alpha = 100;
    public int skew = 0;
    public int opacity = 100;

    public final boolean hasChanges() {
        if (rotation != 0) return true;
        if (scale != 1) return true;
        if (offsetX != 0) return true;
        if (blurRadius != 10) return true;
        if (offsetY != 0) return true;
        if (alpha != 100) return true;
        if (skew != 0) return true;
        if (opacity != 100) return true;
        return false;
    }
}
