/*
 * Single-method callback that receives a changed index as an int.
 */
package com.quasavik.mylibrary.widget;

public interface LevelChangeListener {
    void onIndexChanged(int index);
}
