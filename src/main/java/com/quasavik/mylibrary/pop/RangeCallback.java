/*
 * Callback interface that reports a change as a pair of int values.
 */
package com.quasavik.mylibrary.pop;

public interface RangeCallback {
    void onChanged(int i, int i2);
}
