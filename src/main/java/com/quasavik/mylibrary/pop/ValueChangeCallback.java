package com.quasavik.mylibrary.pop;

/**
 * Reports an int value together with two strings, the last named direction.
 */
public interface ValueChangeCallback {
    void onValueChanged(int value, String m1, String direction);
}
