/*
 * Receives a position both when it is selected and when it is clicked.
 */
package com.quasavik.mylibrary.pop;

public interface PositionSelectCallback {
    void onSelect(int position);
    void onClick(int position);
}
