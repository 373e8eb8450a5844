/*
 * Mutable holder for a text string with integer start and end positions.
 */
package com.quasavik.mylibrary.data;

public final class TextSpan {
    public String text;
    public int start;
    public int end;
}
