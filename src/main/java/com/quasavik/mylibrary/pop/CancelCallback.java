/*
 * Single-method callback, onCancel, taking no arguments and returning nothing.
 */
package com.quasavik.mylibrary.pop;

public interface CancelCallback {
    void onCancel();
}
