/*
 * Callback with one method that receives a selected index.
 */
package com.quasavik.mylibrary.widget;

public interface PositionListener {
    void onIndexSelected(int index);
}
