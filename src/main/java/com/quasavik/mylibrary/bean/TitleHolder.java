/*
 * Mutable holder for a single text field, null until set.
 */
package com.quasavik.mylibrary.bean;

public final class TitleHolder {
    public String text;
}
