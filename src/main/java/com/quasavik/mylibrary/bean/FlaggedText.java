/*
 * Mutable text with a single checked flag that defaults to false.
 */
package com.quasavik.mylibrary.bean;

public final class FlaggedText {
    public String text;
    public boolean checked;
}
