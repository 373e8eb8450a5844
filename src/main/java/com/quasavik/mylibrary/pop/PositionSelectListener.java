/*
 * Callback contract that reports a chosen position as an int.
 */
package com.quasavik.mylibrary.pop;

public interface PositionSelectListener {
    void onPositionChosen(int position);
}
