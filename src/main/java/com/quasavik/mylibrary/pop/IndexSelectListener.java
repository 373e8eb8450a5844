/*
 * Callback interface reporting a single chosen integer index to its implementer.
 */
package com.quasavik.mylibrary.pop;

public interface IndexSelectListener {
    void onIndexSelected(int index);
}
