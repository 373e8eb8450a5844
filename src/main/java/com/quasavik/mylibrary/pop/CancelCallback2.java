/*
 * Callback interface whose single onCancel method takes no arguments and returns nothing.
 */
package com.quasavik.mylibrary.pop;

public interface CancelCallback2 {
    void onCancel();
}
