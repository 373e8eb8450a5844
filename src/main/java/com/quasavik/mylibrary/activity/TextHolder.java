/*
 * Mutable holder for one string, which stays null until assigned.
 */
package com.quasavik.mylibrary.activity;

public final class TextHolder {
    public String text;

    public TextHolder() {
    }
}
