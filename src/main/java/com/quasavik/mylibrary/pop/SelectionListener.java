/*
 * Callback for a selected position and for a value edited at a position.
 */
package com.quasavik.mylibrary.pop;

public interface SelectionListener {
    void onPositionSelected(int position);

    void onValueChanged(int position, String value);
}
