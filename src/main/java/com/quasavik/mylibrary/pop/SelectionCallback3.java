/*
 * Callback interface with two no-argument notifications, onClear and onDismiss2.
 */
package com.quasavik.mylibrary.pop;

public interface SelectionCallback3 {
    void onClear();

    void onDismiss2();
}
