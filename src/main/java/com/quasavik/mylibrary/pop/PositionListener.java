/*
 * Callback pair reporting that an integer position became selected or deselected.
 */
package com.quasavik.mylibrary.pop;

public interface PositionListener {
    void onPositionDeselected(int position);

    void onPositionSelected(int position);
}
