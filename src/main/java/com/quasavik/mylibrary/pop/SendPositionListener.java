/*
 * Callback told which position was selected.
 */
package com.quasavik.mylibrary.pop;

public interface SendPositionListener {
    void select(int position);
}
