/*
 * Callback taking a single int position when something is clicked.
 */
package com.quasavik.mylibrary.pop;

public interface PositionClickListener {
    void onClick(int position);
}
