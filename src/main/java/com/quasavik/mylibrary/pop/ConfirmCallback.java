/*
 * Callback interface with one no-argument method, onConfirm.
 */
package com.quasavik.mylibrary.pop;

public interface ConfirmCallback {
    void onConfirm();
}
