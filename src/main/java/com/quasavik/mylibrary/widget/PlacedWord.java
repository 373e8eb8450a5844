package com.quasavik.mylibrary.widget;

import android.graphics.RectF;

/**
 * Placement of one label: position, bounds, measured width and colour.
 */
public final class PlacedWord {
    public String label;
    public float x, y;
    public RectF bounds;
    public int color;
    public float width;
}
