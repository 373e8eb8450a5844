/*
 * Mutable text entry with separate checked and enabled flags, both false by default.
 */
package com.quasavik.mylibrary.bean;

public final class CheckedText {
    public String text;
    public boolean checked;
    public boolean enabled;
}
