package com.quasavik.mylibrary.widget;

/**
 * Receives the index and the new text of a changed value.
 */
public interface ValueChangeListener {
    void onValueChanged(int index, String value);
}
