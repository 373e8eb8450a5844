/*
 * Mutable holder pairing a text string with float width and height.
 */
package com.quasavik.mylibrary.data;

public final class TextSize {
    public String text;
    public float width;
    public float height;
}
