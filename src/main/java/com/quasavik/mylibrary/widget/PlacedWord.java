package com.quasavik.mylibrary.widget;

import android.graphics.RectF;

/**
 * Placement of one word: its text, position, bounds, text size and colour.
 */
public final class PlacedWord {
    public String text;
    public float x, y;
    public RectF rect;
    public int color;
    public float textSize;
}
