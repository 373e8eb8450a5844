/*
 * Holds one text option and a selected index that starts at -1.
 */
package com.quasavik.mylibrary.activity;

public final class ChoiceState {
    public int selectedIndex = -1;
    public final String text;

    public ChoiceState(String str) {
        this.text = str;
    }
}
